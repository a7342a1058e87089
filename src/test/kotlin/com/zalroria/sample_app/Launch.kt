package com.zalroria.sample_app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalroria.sample_app.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servicestub.ReplacementServer

/**
 * The start: Robolectric, the app's host here, creates App from the manifest and launches the
 * manifest's launcher activity to resumed, with the replacement server up. Prints the views shown.
 * Run by the README's start command; the test command leaves it out (no Test in its name).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val server = ReplacementServer(443)
        server.start()
        val context = RuntimeEnvironment.getApplication() as App
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        println("${context.javaClass.name} started ${activity.javaClass.name}, resumed: ${activity.lifecycle.currentState}")
        print(activity.window.decorView.findViewById<View>(android.R.id.content), "")
        server.stop()
    }

    private fun print(view: View, indent: String) {
        val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        println("$indent${view.javaClass.simpleName} $id$text$shown")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
