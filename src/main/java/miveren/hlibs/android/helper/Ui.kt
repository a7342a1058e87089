package miveren.hlibs.android.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Ui {
    /**
     * Runs the action on the main thread, from whichever thread calls this.
     */
    fun runOnUi(action: Runnable) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /**
     * Must be called on the main thread; showUiToast may be called from any.
     */
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    fun showUiToast(context: Context, text: String) = runOnUi { showToast(context, text) }
}
