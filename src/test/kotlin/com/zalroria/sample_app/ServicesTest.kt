package com.zalroria.sample_app

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.gms.tasks.Tasks
import com.google.android.material.R as MaterialR
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servicestub.ReplacementServer

/** First-run setup, device registration and the update notice, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private var server: ReplacementServer? = null

    private fun serverUp() = ReplacementServer(443).also { it.start(); server = it }

    @Before
    fun realToken() {
        FirebaseMessaging.testToken = null
    }

    @After
    fun serverDown() {
        server?.stop()
        FirebaseMessaging.testToken = null
    }

    @Test
    fun firstRunShowsTheSetupQrOfThePushToken() {
        val token = FirebaseMessaging.getInstance().token.result
        val activity = startMain()
        val layout = activity.bindingLayout
        assertEquals(View.VISIBLE, layout.cardSetup.visibility)
        assertEquals(View.GONE, layout.webview.visibility)
        assertEquals(View.GONE, layout.layoutLanguage.visibility)
        assertEquals("https://service.example/#@ai-setup,${Uri.encode(token)}", decodeQR(layout.imageSetupQr))
    }

    @Test
    fun missingGoogleServicesShowTheSnackbar() {
        FirebaseMessaging.testToken = Tasks.forResult("")
        val activity = startMain()
        assertTrue(activity.bindingLayout.root.texts().contains("Thiết bị của bạn không hỗ trợ dịch vụ Google!"))
        FirebaseMessaging.testToken = Tasks.forException(IllegalStateException("no services"))
        val failed = startMain()
        assertEquals(View.GONE, failed.bindingLayout.cardSetup.visibility)
        assertEquals("Không thể khởi tạo kết nối push, vui lòng tắt Play Protect hoặc kiểm tra GMS khả dụng", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registrationSavesTheKeyTheServerAnswers() {
        serverUp()
        prefs().edit().putString("conf.system.id", "g-assistant").commit()
        val activity = startMain()
        assertEquals(View.GONE, activity.bindingLayout.cardSetup.visibility)
        waitFor { ConfigManage(app()).onlineId.isNotEmpty() }
        val key = ConfigManage(app()).onlineId
        // The same installation registering again gets the same key.
        prefs().edit().putString("conf.system.onlineId", "").commit()
        startMain()
        waitFor { ConfigManage(app()).onlineId.isNotEmpty() }
        assertEquals(key, ConfigManage(app()).onlineId)
        // Another installation gets another key.
        prefs().edit().putString(ConfigManage._LOCAL_KEY_CONF, "").putString("conf.system.onlineId", "").commit()
        startMain()
        waitFor { ConfigManage(app()).onlineId.isNotEmpty() }
        assertNotEquals(key, ConfigManage(app()).onlineId)
    }

    @Test
    fun registrationWithTheServerDownShowsTheToast() {
        prefs().edit().putString("conf.system.id", "g-assistant").commit()
        startMain()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Không thể đăng kí thông tin!") == true }
        assertEquals("", ConfigManage(app()).onlineId)
    }

    @Test
    fun updateNoticeShowsANewerVersionAndOpensItsPage() {
        serverUp().release(app().packageName, 126L, "1.1.126")
        val activity = startMain()
        later(10_000)
        val snackbarText = { activity.findViewById<TextView>(MaterialR.id.snackbar_text) }
        waitFor { snackbarText() != null }
        assertEquals("New update available: AI Assistant(1.1.126)", snackbarText().text.toString())
        activity.findViewById<View>(MaterialR.id.snackbar_action).performClick()
        assertEquals("market://details?id=${app().packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun noUpdateNoticeForTheInstalledVersionOrNone() {
        val server = serverUp()
        for ((code, name) in listOf(125L to "1.1.125", null to null)) {
            server.release(app().packageName, code, name)
            val activity = startMain()
            later(10_000)
            Thread.sleep(1000) // time for the check's reply, which shows nothing
            idle()
            assertFalse(activity.bindingLayout.root.texts().any { it.startsWith("New update") })
        }
    }
}
