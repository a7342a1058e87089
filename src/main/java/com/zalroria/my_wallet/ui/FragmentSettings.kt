/*
 * Builds the main settings screen from R.xml.settings and adds behavior to three entries. The
 * language list shows its current choice as its summary and switches the app locale when changed.
 * A second entry opens QRShowActivity with the stored onlineId. A light-theme switch forwards its
 * value to App.setForceLight. configManage is created first in onCreatePreferences, before any
 * listener can read it.
 */
package com.zalroria.my_wallet.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.zalroria.sample_app.App
import com.zalroria.sample_app.ConfigManage
import com.zalroria.sample_app.R
import com.zalroria.sample_app.ui.QRShowActivity
import miveren.hlibs.android.activity.HPreferenceFragment

class FragmentSettings : HPreferenceFragment() {
    lateinit var configManage: ConfigManage
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        configManage = ConfigManage(requireContext())
        addPreferencesFromResource(R.xml.settings)
        //lang
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The list stores "1" for English and "2" for Vietnamese. The default "0" and any other
        // value fall through to the follow-system summary.
        val lang = sharedPref.getString(getString(miveren.hlibs.R.string.conf_core_lang), "0") ?: "0"
        val langPre = findPreference<ListPreference>(getString(miveren.hlibs.R.string.conf_core_lang))!!
        langPre.summary = if (lang == "1") {
            getString(miveren.hlibs.R.string.core_english)
        } else if (lang == "2") {
            getString(miveren.hlibs.R.string.core_vietnamese)
        } else {
            getString(miveren.hlibs.R.string.core_follow_system)
        }
        // Returning true lets the ListPreference save newValue. An empty locale list makes
        // AppCompat go back to the system languages.
        langPre.setOnPreferenceChangeListener { _, newValue ->
            langPre.summary = if (newValue == "1") {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en-GB"))
                getString(miveren.hlibs.R.string.core_english)
            } else if (newValue == "2") {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("vi"))
                getString(miveren.hlibs.R.string.core_vietnamese)
            } else {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
                getString(miveren.hlibs.R.string.core_follow_system)
            }
            return@setOnPreferenceChangeListener true
        }
        findPreference<Preference>("conf.show.apikey")?.apply {
            setOnPreferenceClickListener {
                startActivity(Intent(requireContext(), QRShowActivity::class.java).apply {
                    // QRShowActivity receives the onlineId as the intent's action string.
                    action = configManage.onlineId
                })
                true
            }
        }
        findPreference<SwitchPreference>(getString(R.string.conf_set_light_theme))?.apply {
            // The preference saves the switch's own value, while setForceLight also stores it
            // under "forceLight", the key App reads at startup.
            setOnPreferenceChangeListener { _, newValue ->
                App.setForceLight(requireContext(), newValue as Boolean)
                return@setOnPreferenceChangeListener true
            }
        }
    }
}
