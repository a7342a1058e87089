/*
 * Sets up the process before any activity runs. attachBaseContext, which runs before onCreate,
 * installs MultiDex, reads the stored forceLight flag, picks the night mode from it and configures
 * ACRA crash reports. onCreate then puts Conscrypt first among the security providers. The
 * companion holds forceLight, which loadConfig and setForceLight share, so the theme can change at
 * run time and persist under the key read at startup.
 */
package com.zalroria.sample_app

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import java.security.Security
import org.acra.config.httpSender
import org.acra.config.toast
import org.acra.data.StringFormat
import org.acra.ktx.initAcra
import org.acra.sender.HttpSender
import org.conscrypt.Conscrypt

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Position 1 makes Conscrypt the most preferred provider, so algorithm lookups reach it
        // before the platform providers.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);//use Conscrypt lib
    }

    fun loadConfig(context: Context) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        forceLight = sharedPref.getBoolean("forceLight", false)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        loadConfig(this)
        // Without forced light, devices below API 28 are put into dark mode outright, and newer
        // devices follow the system setting. updateDayNight repeats this same choice.
        if (!forceLight) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        //init acra
        initAcra {
            buildConfigClass = BuildConfig::class.java
            reportFormat = StringFormat.JSON
            toast {
                //displays a Toast to the user when the report is sent
                text = getString(
                    miveren.hlibs.R.string.an_error_when_running, getString(
                        R.string.app_name
                    )
                )
            }
            httpSender {
                uri = "https://reports.example/"
                httpMethod = HttpSender.Method.POST
            }
        }
    }

    companion object {
        const val hostName = "https://backend.example"
        private var forceLight = false

        /**
         * The night mode changes at once. The flag is then written asynchronously with apply, so
         * attachBaseContext picks it up on the next launch.
         */
        fun setForceLight(context: Context, isLight: Boolean) {
            forceLight = isLight
            updateDayNight()
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("forceLight", forceLight).apply();
        }

        private fun updateDayNight() {
            if (forceLight) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }
        }
    }
}
