package com.zalroria.sample_app

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zalroria.sample_app.ui.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun app(): App = RuntimeEnvironment.getApplication() as App

fun prefs() = PreferenceManager.getDefaultSharedPreferences(app())

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper until the condition holds, for work that comes back from another thread. */
fun waitFor(condition: () -> Boolean) {
    repeat(400) {
        idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not reached")
}

/**
 * MainActivity started and resumed, with its timed ready check stopped, so that the page scripts
 * that a test follows are not interleaved with the check's, and its permission request taken.
 */
fun startMain(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.stopReadyCheck()
    idle()
    shadowOf(activity).clearNextStartedActivities()
    return activity
}

/** Every text shown under the view. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun decodeQR(view: ImageView): String {
    val bitmap: Bitmap = (view.drawable as BitmapDrawable).bitmap
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
}
