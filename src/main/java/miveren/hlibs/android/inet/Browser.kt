package miveren.hlibs.android.inet

import android.content.Context
import android.content.Intent
import android.net.Uri

object Browser {
    /**
     * Opens the page in the browser, in a task of its own.
     */
    fun startTab(context: Context, url: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
