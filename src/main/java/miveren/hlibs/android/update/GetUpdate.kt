package miveren.hlibs.android.update

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import java.net.URL
import java.net.URLEncoder
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.android.inet.Browser
import org.json.JSONObject

/**
 * Asks the update server for the newest version of a package and compares it with the installed
 * one. The server answers {"versionCode": n, "versionName": "..."}, or "none" when it knows no
 * version of that package.
 */
class GetUpdate private constructor() {
    /**
     * The newest version's name, set by a check that found it newer than the installed one.
     */
    var updateVersion = ""
        private set

    /**
     * Checks off the main thread; the callback runs on the main thread with whether a newer
     * version exists and, when the check failed, what went wrong ("" otherwise).
     */
    fun updateCheck(context: Context, callback: (Boolean, String) -> Unit) {
        val packageName = context.packageName
        val installed = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(packageName, 0)
        )
        Thread {
            var isUpdate = false
            var error = ""
            try {
                val reply = URL("$SERVER/version?package=" + URLEncoder.encode(packageName, "UTF-8")).readText()
                if (reply.trim() != "none") {
                    val newest = JSONObject(reply)
                    if (newest.getLong("versionCode") > installed) {
                        updateVersion = newest.getString("versionName")
                        isUpdate = true
                    }
                }
            } catch (e: Exception) {
                error = e.toString()
            }
            Ui.runOnUi { callback(isUpdate, error) }
        }.start()
    }

    /**
     * Opens the store page of the package, where the update is had.
     */
    fun show(context: Context, packageName: String) {
        Browser.startTab(context, "market://details?id=$packageName")
    }

    companion object {
        const val SERVER = "https://update.service.example"

        fun Build() = GetUpdate()
    }
}
