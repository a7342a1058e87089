/*
 * Answers each broadcast it receives by writing a fixed "Done!" line to the error-level log.
 */
package com.zalroria.sample_app.Broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class Assist: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("", "Done!")
    }
}
