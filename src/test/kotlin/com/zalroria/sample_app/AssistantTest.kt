package com.zalroria.sample_app

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import java.util.Locale
import com.zalroria.sample_app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

/** The assistant page, asking by text and by voice, speech output, language, new chat, second page. */
@RunWith(RobolectricTestRunner::class)
class AssistantTest {
    private val promptScript = { text: String -> "document.getElementById('prompt-textarea').innerText=$text;" }

    private fun WebView.lastScript() = shadowOf(this).lastEvaluatedJavascript

    /** Answers the page's last script, as the page would. */
    private fun WebView.answer(value: String) = shadowOf(this).lastEvaluatedJavascriptCallback.onReceiveValue(value)

    private fun MainActivity.pageUrl() = shadowOf(bindingLayout.webview).lastLoadedUrl

    private fun MainActivity.secondUrl() = shadowOf(bindingLayout.secondWebview).lastLoadedUrl

    @Test
    fun assistantPageLoadsInjectsAndRecoversFromADisconnect() {
        prefs().edit().putString("conf.system.id", "g-42").commit()
        val activity = startMain()
        val page = activity.bindingLayout.webview
        assertEquals("https://chatgpt.com/g/g-42", activity.pageUrl())
        later(5000)
        assertTrue(page.lastScript().startsWith("let autoAccept"))
        page.webViewClient.onPageFinished(page, activity.pageUrl())
        assertEquals("document.getElementById('thread-bottom-container').style.display = 'none'", page.lastScript())
        later(10_000)
        assertEquals("document.body.innerText", page.lastScript())
        page.answer("\"net::ERR_INTERNET_DISCONNECTED\"")
        assertEquals(1, shadowOf(page).reloadInvocations)
        // In debug mode the page is left whole.
        prefs().edit().putBoolean("firebase.debug", true).commit()
        page.evaluateJavascript("1", null)
        page.webViewClient.onPageFinished(page, activity.pageUrl())
        assertEquals("1", page.lastScript())
    }

    @Test
    fun askByTextSendsTheQuotedTextAndNothingWhenEmpty() {
        val activity = startMain()
        val layout = activity.bindingLayout
        layout.webview.evaluateJavascript("1", null)
        layout.buttonSend.performClick()
        assertEquals("1", layout.webview.lastScript())
        layout.textRealtimeSpeak.setText("Xin chào \"AI\"\n'); alert(1)")
        layout.buttonSend.performClick()
        assertEquals(promptScript("\"Xin chào \\\"AI\\\"\\n'); alert(1)\""), layout.webview.lastScript())
        assertEquals("", layout.textRealtimeSpeak.text.toString())
        layout.webview.answer("null")
        assertEquals("document.getElementById('composer-submit-button').click()", layout.webview.lastScript())
    }

    @Test
    fun withSpeechOnTheAnswerIsReadBackAndSpoken() {
        prefs().edit().putString("conf.session.lang", "vi-VN").commit()
        val activity = startMain()
        val page = activity.bindingLayout.webview
        activity.bindingLayout.buttonTts.performClick()
        assertTrue(ConfigManage(app()).ttsEnable)
        activity.triggerText("Hello")
        page.answer("null")
        page.answer("null")
        activity.startReadyCheck()
        waitFor { page.lastScript().startsWith("document.querySelectorAll('[data-message-author-role=\"assistant\"]').length > 0") }
        activity.stopReadyCheck()
        page.answer("true")
        idle()
        assertEquals("document.querySelector('[data-message-author-role=\"assistant\"]')?.innerText", page.lastScript())
        page.answer("\"Xin chào\\nbạn\"")
        val tts = shadowOf(activity.tts)
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // The page's JSON string, with its escapes undone and its quotes kept, as the app reads it.
        assertEquals("\"Xin chào\nbạn\"", tts.lastSpokenText)
        assertEquals(Locale.forLanguageTag("vi-VN"), tts.currentLanguage)
        // Once read, the engine is released.
        tts.utteranceProgressListener.onDone("")
        assertTrue(tts.isShutdown)
        assertNull(activity.tts)
    }

    @Test
    fun voiceFillsTheFieldAndSendsAfterSilence() {
        prefs().edit().putString("conf.session.lang", "en-US").commit()
        val activity = startMain()
        val layout = activity.bindingLayout
        layout.buttonVoice2.performClick()
        assertEquals(View.VISIBLE, layout.progressBar.visibility)
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertEquals("en-US", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        assertTrue(ShadowLog.getLogs().any { it.msg == "Error !${SpeechRecognizer.ERROR_NO_MATCH}" })
        recognizer.triggerOnPartialResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("what time is it"))
        })
        assertEquals("what time is it", layout.textRealtimeSpeak.text.toString())
        activity.lastVoiceResult = System.currentTimeMillis() - activity.autostopVoice - 1
        waitFor { activity.voice == null }
        assertEquals(View.GONE, layout.progressBar.visibility)
        assertTrue(recognizer.isDestroyed)
        assertEquals(promptScript("\"what time is it\""), layout.webview.lastScript())
    }

    @Test
    fun keysAndIntentsStartVoiceAndBackStopsIt() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.stopReadyCheck()
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down))
        assertTrue(activity.voice != null)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertNull(activity.voice)
        prefs().edit().putBoolean("conf.handle.volumekey", false).commit()
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down))
        assertNull(activity.voice)
        for (start in listOf(
            Intent(Intent.ACTION_SEARCH_LONG_PRESS),
            Intent(Intent.ACTION_MAIN).apply { selector = Intent(Intent.ACTION_MAIN) },
        )) {
            controller.newIntent(start)
            assertTrue(activity.voice != null)
            activity.stopVoice()
        }
        controller.newIntent(Intent(Intent.ACTION_MAIN))
        assertNull(activity.voice)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_EXPLORER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_EXPLORER)))
        assertTrue(activity.voice != null)
        activity.stopVoice()
    }

    @Test
    fun speechOutputSwitchesAndVolumeUpStopsOrReplays() {
        val activity = startMain()
        val button = activity.bindingLayout.buttonTts
        assertEquals(R.drawable.baseline_voice_over_off, shadowOf(button.icon).createdFromResId)
        button.performClick()
        assertTrue(ConfigManage(app()).ttsEnable)
        assertEquals(R.drawable.outline_tts, shadowOf(button.icon).createdFromResId)
        activity.mLastText = "Last answer"
        val up = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up)
        val speech = activity.tts!!
        shadowOf(speech).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Last answer", shadowOf(speech).lastSpokenText)
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up)
        assertTrue(shadowOf(speech).isStopped)
        assertTrue(shadowOf(speech).isShutdown)
        assertNull(activity.tts)
        // Pressed twice before the engine is ready: it is released and its late start speaks nothing.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up)
        val early = activity.tts!!
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up)
        shadowOf(early).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(shadowOf(early).isShutdown)
        assertNull(shadowOf(early).lastSpokenText)
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up)
        button.performClick()
        assertFalse(ConfigManage(app()).ttsEnable)
        assertTrue(shadowOf(activity.tts).isStopped)
        assertEquals(R.drawable.baseline_voice_over_off, shadowOf(button.icon).createdFromResId)
    }

    @Test
    fun languageChoiceIsSavedAndSentAndNewChatClearsIt() {
        val activity = startMain()
        val layout = activity.bindingLayout
        layout.buttonSwichLang.performClick()
        assertEquals(View.VISIBLE, layout.layoutLanguage.visibility)
        for ((button, tag, name) in listOf(
            Triple(layout.itemLang.btnLangEn, "en-US", "English"),
            Triple(layout.itemLang.btnLangVi, "vi-VN", "Tiếng Việt"),
        )) {
            button.performClick()
            assertEquals(tag, ConfigManage(app()).language)
            assertEquals(name, layout.buttonSwichLang.text.toString())
            assertEquals(View.GONE, layout.layoutLanguage.visibility)
            assertEquals("file:///android_asset/blank.html", activity.secondUrl())
            later(1000)
            assertEquals(promptScript("\"$name\""), layout.webview.lastScript())
        }
        layout.webview.loadUrl("about:blank")
        layout.iconNewchat.performClick()
        assertEquals("", ConfigManage(app()).language)
        later(1000)
        assertEquals("https://chatgpt.com/g/", activity.pageUrl())
    }

    @Test
    fun secondPageFollowsTheHomepageAndTheIntents() {
        prefs().edit().putString("conf.homepage", "key").commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.stopReadyCheck()
        val layout = activity.bindingLayout
        assertEquals("file:///android_asset/help.html", activity.secondUrl())
        val hide = layout.buttonHideSecondpage!!
        hide.performClick()
        assertEquals(View.GONE, layout.secondWebview.visibility)
        assertEquals(R.drawable.outline_expand, shadowOf(hide.icon).createdFromResId)
        hide.performClick()
        assertEquals(View.VISIBLE, layout.secondWebview.visibility)
        assertEquals(R.drawable.outline_hide, shadowOf(hide.icon).createdFromResId)
        layout.buttonRefreshSecondpage.performClick()
        assertEquals(1, shadowOf(layout.secondWebview).reloadInvocations)
        hide.performClick()
        for ((action, url) in listOf(
            "open_website" to "https://example.org/",
            "youtube_search" to "https://www.youtube.com/results?search_query=lofi",
            "google_search" to "https://www.google.com/search?q=lofi",
        )) {
            controller.newIntent(Intent(action).putExtra("data", if (action == "open_website") url else "lofi"))
            assertEquals(url, activity.secondUrl())
            assertEquals(View.VISIBLE, layout.secondWebview.visibility)
        }
        prefs().edit().putString("conf.homepage", "blank").commit()
        controller.newIntent(Intent("home"))
        assertEquals("file:///android_asset/blank.html", activity.secondUrl())
        controller.newIntent(Intent("talk").putExtra("data", "Hi"))
        assertEquals(promptScript("\"Hi\""), layout.webview.lastScript())
    }

    @Test
    fun connectivityBroadcastToastsInDebugModeAndAssistLogs() {
        val change = Intent("android.net.conn.CONNECTIVITY_CHANGE")
        app().sendBroadcast(change)
        idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        prefs().edit().putBoolean("firebase.debug", true).commit()
        app().sendBroadcast(change)
        idle()
        assertEquals("Change -> android.net.conn.CONNECTIVITY_CHANGE", ShadowToast.getTextOfLatestToast())
        app().sendBroadcast(Intent(app(), com.zalroria.sample_app.Broadcast.Assist::class.java))
        idle()
        assertTrue(ShadowLog.getLogs().any { it.msg == "Done!" })
    }
}
