/*
 * Hosts the user-settings screen with the same setup as the main settings activity, but uses
 * ActivityUserSettingsBinding. The toolbar's navigation button finishes the activity. The app bar
 * starts collapsed, and its collapsing layout gets one of two fixed heights depending on
 * isEnableOneUI.
 */
package com.zalroria.my_wallet.ui

import android.content.res.Resources
import android.os.Bundle
import com.zalroria.sample_app.databinding.ActivityUserSettingsBinding
import miveren.hlibs.android.activity.HActivity

class ActivityUserSettings : HActivity() {
    private lateinit var bindingLayout: ActivityUserSettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityUserSettingsBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        //end view
        notificationPadding(bindingLayout.fragmentSettings)
        //end init
        bindingLayout.toolbar.setNavigationOnClickListener {
            finish()
        }
        bindingLayout.appbar.setExpanded(false, true)
        // The height is set in pixels: dp times the system display density. For example, at
        // density 3.0 the result is 780 px when isEnableOneUI is true and 156 px when it is false.
        val layoutParamsAppBar = bindingLayout.collapsingLayout.layoutParams
        if (isEnableOneUI) {
            layoutParamsAppBar.height = (260 * Resources.getSystem().displayMetrics.density).toInt()
        } else {
            layoutParamsAppBar.height = (52 * Resources.getSystem().displayMetrics.density).toInt()
        }
        bindingLayout.collapsingLayout.layoutParams = layoutParamsAppBar
    }
}
