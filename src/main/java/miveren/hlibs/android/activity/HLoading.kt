package miveren.hlibs.android.activity

import java.util.Locale

object HLoading {
    /**
     * The locale every HActivity wraps its base context in; null keeps the system's.
     */
    var mLocale: Locale? = null
}
