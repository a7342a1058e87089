package miveren.hlibs.android.helper

import android.content.Context
import android.os.Handler
import android.os.Looper

object Ui {
    /**
     * Runs the action on the main thread, from whichever thread calls this.
     */
    fun r(action: Runnable) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /**
     * Must be called on the main thread; showUiToast may be called from any.
     */
    fun showToast(context: Context, text: String) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_LONG).show()
    }

    fun Toast(context: Context, text: String) = showToast(context, text)

    fun showUiToast(context: Context, text: String) = r { showToast(context, text) }
}
