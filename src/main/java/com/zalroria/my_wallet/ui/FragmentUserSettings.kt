/*
 * Loads the preference screen from R.xml.user_settings and attaches no listeners of its own.
 * onCreatePreferences also fills configManage with a ConfigManage built over the default
 * SharedPreferences.
 */
package com.zalroria.my_wallet.ui

import android.content.SharedPreferences
import android.os.Bundle
import com.zalroria.sample_app.ConfigManage
import com.zalroria.sample_app.R
import miveren.hlibs.android.activity.HPreferenceFragment

class FragmentUserSettings : HPreferenceFragment() {
    lateinit var configManage: ConfigManage
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        configManage = ConfigManage(requireContext())
        addPreferencesFromResource(R.xml.user_settings)
    }
}
