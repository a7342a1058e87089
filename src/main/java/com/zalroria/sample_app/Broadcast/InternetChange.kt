/*
 * Shows a toast naming the incoming intent's action, but only when a context is supplied and the
 * app's ConfigManage reports debugMode on.
 */
package com.zalroria.sample_app.Broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalroria.sample_app.ConfigManage
import miveren.hlibs.android.helper.Ui

class InternetChange: BroadcastReceiver() {
    lateinit var configManage: ConfigManage
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            // A new ConfigManage is built on every broadcast, so the lateinit field always holds
            // the one from the latest call.
            configManage = ConfigManage(context)
            if (configManage.debugMode) {
                Ui.showToast(context, "Change -> ${intent?.action}")
            }
        }
    }
}
