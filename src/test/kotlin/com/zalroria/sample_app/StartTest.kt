package com.zalroria.sample_app

import android.Manifest
import android.app.NotificationManager
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import java.security.Security
import org.acra.ACRA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.zalroria.sample_app.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun appStartsMainActivityWithItsServices() {
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertTrue(ACRA.isInitialised)
        assertEquals("Conscrypt", Security.getProviders()[0].name)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val notifications = activity.getSystemService(NotificationManager::class.java)
        assertNotNull(notifications.getNotificationChannel("main"))
        assertEquals("Bạn cần cài đặt Google Speech Recognition trước để tiếp tục!", ShadowToast.getTextOfLatestToast())
        // The saved session language defaults to "vi", so the language card is hidden.
        assertEquals(View.GONE, activity.bindingLayout.layoutLanguage.visibility)
        assertNotNull(activity.timerReadyCheck)
        controller.pause()
        assertNull(activity.timerReadyCheck)
        controller.resume()
        assertNotNull(activity.timerReadyCheck)
        activity.stopReadyCheck()
    }

    @Test
    fun forcedLightIsReadAtTheNextStart() {
        App.setForceLight(app(), true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue(prefs().getBoolean("forceLight", false))
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // A new process: App reads the saved flag before anything else runs.
        val next = App()
        next.javaClass.getDeclaredMethod("attachBaseContext", android.content.Context::class.java).also { it.isAccessible = true }.invoke(next, app().baseContext)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        App.setForceLight(app(), false)
        assertEquals(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
