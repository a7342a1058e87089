package miveren.hlibs.android.helper

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class ContextWrapper(base: Context) : android.content.ContextWrapper(base) {
    companion object {
        /**
         * A context whose resources use the given locale; everything else is the base context's.
         */
        fun wrap(context: Context, locale: Locale): ContextWrapper {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            return ContextWrapper(context.createConfigurationContext(configuration))
        }
    }
}
