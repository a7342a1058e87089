/*
 * Wraps the default SharedPreferences in typed properties. Each getter reads the store on every
 * access with a fixed default, and each setter opens an editor and writes one key. localKeyConf is
 * created on its first read and then kept.
 */
package com.zalroria.sample_app

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import miveren.hlibs.android.helper.Random

class ConfigManage(var context: Context) {
    companion object {
        const val _LICENCE_AGREEMENT_KEY_CONF = "_LICENCE_AGREEMENT_KEY_CONF"
        const val _ALLOW_SYSTEM_CONF = "_ALLOW_SYSTEM_CONF"
        const val _LOCAL_KEY_CONF = "_LOCAL_KEY_CONF_3"
    }

    /**
     * This is the same store that App and FragmentSettings open through
     * PreferenceManager.getDefaultSharedPreferences, so keys written there are visible here.
     */
    var sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    private var isAllow = false

    fun isAllow(): Boolean {
        return isAllow
    }

    /**
     * Defaults to true when the key was never written, unlike the other boolean settings here,
     * which default to false.
     */
    val useVolumeKey: Boolean get() {
        return sharedPreferences.getBoolean("conf.handle.volumekey", true)
    }

    private val key_conf_allow_tts = "conf.allowtts"
    var ttsEnable: Boolean
        get() = sharedPreferences.getBoolean(key_conf_allow_tts, false)
        set(e) {
        val e1 = sharedPreferences.edit()
        e1.putBoolean(key_conf_allow_tts, e)
        e1.apply()
    }

    /**
     * When nothing is stored, or the stored value is empty, a 128-character string from
     * Random.getRandomString is generated and saved. Later reads then return that same value.
     * apply writes it to disk asynchronously, but reads in memory see it at once.
     */
    val localKeyConf: String get() {
        var s = sharedPreferences.getString(_LOCAL_KEY_CONF, "") ?: ""
        if (s.isEmpty()) {
            s = Random.getRandomString(128)
            val e = sharedPreferences.edit()
            e.putString(_LOCAL_KEY_CONF, s)
            e.apply()
        }
        return s
    }

    var pin: String
        get() = sharedPreferences.getString("conf.system.pin", "") ?: ""
        set(s) {
            val e = sharedPreferences.edit()
            e.putString("conf.system.pin", s)
            e.apply()
        }


    val landscape: Boolean
        get() = sharedPreferences.getBoolean("conf.force_landscape", false)
    val homepage: String
        get() = sharedPreferences.getString("conf.homepage", "") ?: ""

    var onlineId: String
        get() = sharedPreferences.getString("conf.system.onlineId", "") ?: ""
        set(s) {
            val e = sharedPreferences.edit()
            e.putString("conf.system.onlineId", s)
            e.apply()
        }
    /**
     * Defaults to "vi" when unset. Unlike the other setters, this one uses commit, which writes
     * synchronously on the calling thread.
     */
    var language: String
        get() = sharedPreferences.getString("conf.session.lang", "vi") ?: "vi"
        set(s) {
            val e = sharedPreferences.edit()
            e.putString("conf.session.lang", s)
            e.commit()
        }

    val debugMode get() = sharedPreferences.getBoolean("firebase.debug", false)

    var systemId: String
        get() = sharedPreferences.getString("conf.system.id", "") ?: ""
        set(s) {
            val e = sharedPreferences.edit()
            e.putString("conf.system.id", s)
            e.apply()
        }
}
