/*
 * Shows a settings screen inside an HActivity. onCreate inflates the binding and sets it as
 * content, passes the settings container to notificationPadding, and makes the toolbar's
 * navigation button close the activity. It then collapses the app bar and sets the collapsing
 * layout's height from isEnableOneUI.
 */
package com.zalroria.my_wallet.ui

import android.content.res.Resources
import android.os.Bundle
import com.zalroria.sample_app.databinding.ActivitySettingsBinding
import miveren.hlibs.android.activity.HActivity

class ActivitySettings : HActivity() {
    private lateinit var bindingLayout: ActivitySettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        //end view
        notificationPadding(bindingLayout.fragmentSettings)
        //end init
        bindingLayout.toolbar.setNavigationOnClickListener {
            finish()
        }
        bindingLayout.appbar.setExpanded(false, true)
        // Heights are dp values scaled by the system display density and truncated by toInt. For
        // example, at density 2.75, 260 dp gives 715 px and 52 dp gives 143 px.
        val layoutParamsAppBar = bindingLayout.collapsingLayout.layoutParams
        if (isEnableOneUI) {
            layoutParamsAppBar.height = (260 * Resources.getSystem().displayMetrics.density).toInt()
        } else {
            layoutParamsAppBar.height = (52 * Resources.getSystem().displayMetrics.density).toInt()
        }
        // The edited params are assigned back so the view lays out again with the new height.
        bindingLayout.collapsingLayout.layoutParams = layoutParamsAppBar
    }
}
