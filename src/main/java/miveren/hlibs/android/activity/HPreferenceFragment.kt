package miveren.hlibs.android.activity

import android.content.SharedPreferences
import androidx.preference.PreferenceFragmentCompat

/**
 * A settings screen that hears about changes to its preferences while it is shown.
 */
abstract class HPreferenceFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }
}
