package miveren.hlibs.android.systems

import android.content.Context
import android.content.pm.PackageManager

object Systems {
    /**
     * Needs the package to be visible to the app (manifest queries) from Android 11 on.
     */
    fun isAppInstalled(packageName: String, context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
