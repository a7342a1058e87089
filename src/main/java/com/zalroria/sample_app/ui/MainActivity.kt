/*
 * Runs a voice assistant screen built on two web views: the main one shows a chat page that the
 * code drives by injecting JavaScript, and the second one shows help, websites or searches. Speech
 * from a Voice recognizer fills a text field, and a one-second timer stops listening after four
 * seconds without new partial results, then submits the captured text into the chat page. While
 * the screen is resumed, a two-second ready-check timer polls the page to show or hide the voice
 * button. Once an assistant reply has finished, the same timer runs the pending runner that reads
 * the reply aloud with TextToSpeech. Startup waits for a Firebase messaging token: without a
 * configured system id it shows a QR setup card, otherwise it registers the device with the
 * backend and stores the returned key in ConfigManage. Hardware keys and incoming intents also
 * start or stop voice, load pages into the second view or send text to the chat.
 */
package com.zalroria.sample_app.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.zalroria.my_wallet.ui.ActivitySettings
import com.zalroria.my_wallet.ui.ActivityUserSettings
import com.zalroria.sample_app.ConfigManage
import com.zalroria.sample_app.R
import com.zalroria.sample_app.databinding.ActivityMainBinding

import miveren.hlibs.android.Web
import miveren.hlibs.android.activity.HMainActivity
import miveren.hlibs.android.dialog.InputDialog
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.android.inet.Browser
import miveren.hlibs.android.systems.Systems
import miveren.hlibs.android.update.GetUpdate
import miveren.hlibs.android.voice.Voice
import miveren.hlibs.java.Callback

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

import zalroria.qrhelper.QR

/**
 * Fields are shared between UI callbacks, web view callbacks and two java.util.Timer tasks; every
 * timer task moves to the UI thread through Ui.runOnUi before it reads or changes them.
 */
class MainActivity : HMainActivity() {

    lateinit var bindingLayout: ActivityMainBinding
    /**
     * A new recognizer is created by initVoice on every start, and stopVoice sets this back to
     * null.
     */
    var voice: Voice? = null
    /**
     * Text of the last assistant reply read from the page; volume up speaks it again.
     */
    var mLastText = ""
    /**
     * Non-null from the moment playTTS creates an engine until its completion callback sets it to
     * null, so handleVolUpKey treats non-null as "speaking".
     */
    var tts: TextToSpeech? = null
        // An engine that is replaced or dropped is shut down, so its service binding is released.
        set(value) {
            field?.shutdown()
            field = value
        }
    /**
     * The timer/task pair drives the silence auto-stop, and the ReadyCheck pair drives page
     * polling; a non-null timer tells the matching start method that it is already running.
     */
    var timer: Timer? = null
    var timerReadyCheck: Timer? = null
    var task: TimerTask? = null
    var taskReadyCheck: TimerTask? = null
    var isWebVoiceEnable = false

    /**
     * Mirrors whether the chat prompt field exists, so the ready check changes the voice button
     * only when that state flips.
     */
    var isAllowVoice = false
    /**
     * Silence limit in milliseconds. Example: a last partial result at t=10000 followed by a tick
     * at t=14001 gives 4001 > 4000, so the tick stops recognition.
     */
    val autostopVoice = 4000L
    /**
     * Time of the latest partial result. A final result sets it to 0, so the next tick sees a huge
     * gap and stops at once.
     */
    var lastVoiceResult = System.currentTimeMillis()
    /**
     * Text that stopVoice submits to the chat; it is emptied after each submit and at each new
     * start.
     */
    var lastRecord = ""

    lateinit var configManage: ConfigManage
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because the web view clients, listeners and token callback set up below
        // all read configManage.
        configManage = ConfigManage(this@MainActivity)

        bindingLayout = ActivityMainBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        // Asks for microphone, microphone foreground service, audio settings and notification
        // permissions; the empty callback ignores the outcome.
        setPermissions(
            arrayOf(
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                android.Manifest.permission.POST_NOTIFICATIONS,
            )
        ){}
        val binding = bindingLayout
        val configuration = resources.configuration
        configuration.setLocale(Locale("vi", "en"))
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // The page is driven through evaluateJavascript and plays media without a tap, so it needs
        // JavaScript, DOM storage and gesture-free playback; pop-up windows are allowed as well.
        val webSettings = binding.webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.setSupportMultipleWindows(true)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webview.isVerticalScrollBarEnabled = true
        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Outside debug mode, page elements are hidden after every load; the second script
                // is sent from the first one's callback, so the two run in that order.
                if (!configManage.debugMode) {
                    binding.webview.evaluateJavascript("document.getElementById('thread-bottom-container').style.display = 'none'") {
                        binding.webview.evaluateJavascript("document.getElementsByClassName('bg-token-bg-primary')[0].style.display='none'") {

                        }
                    }
                }
            }
        }
        binding.webview.webChromeClient = object : WebChromeClient() {

            // Only audio and video capture are granted, one resource per grant call; a null
            // request or null resource list returns at once.
            override fun onPermissionRequest(request: PermissionRequest?) {
                if (request == null || request.resources == null) return
                for (perm in request.resources) {
                    // Approve permission for the permission request.
                    if (perm == PermissionRequest.RESOURCE_AUDIO_CAPTURE) request.grant(arrayOf(perm))
                    else if (perm == PermissionRequest.RESOURCE_VIDEO_CAPTURE) request.grant(arrayOf(perm))
                }
            }
        }

        // The second view gets the same settings but its own client, which tries to play an
        // element with id video after each load; this depends on mediaPlaybackRequiresUserGesture
        // being false.
        val secondWebview = binding.secondWebview
        val webSettingsSecondView = binding.secondWebview.settings
        webSettingsSecondView.javaScriptEnabled = true
        webSettingsSecondView.mediaPlaybackRequiresUserGesture = false
        webSettingsSecondView.setSupportMultipleWindows(true)
        webSettingsSecondView.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettingsSecondView.javaScriptCanOpenWindowsAutomatically = true
        webSettingsSecondView.domStorageEnabled = true
        webSettingsSecondView.loadWithOverviewMode = true
        webSettingsSecondView.useWideViewPort = true
        webSettingsSecondView.cacheMode = WebSettings.LOAD_DEFAULT
        secondWebview.isVerticalScrollBarEnabled = true
        binding.secondWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.secondWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.secondWebview.evaluateJavascript("let video = document.getElementById('video');if(video!=null)video.play();") {

                }
            }
        }
        // A plain WebChromeClient, so permission requests from the second view get the default
        // handling.
        binding.secondWebview.webChromeClient = WebChromeClient()
        // The chat URL is built from configManage.systemId; injectAuto runs its script five
        // seconds later rather than right away.
        binding.let {
            binding.webview.loadUrl("https://chatgpt.com/g/${configManage.systemId}")
            injectAuto()
        }

        // New chat clears the stored language. updateLangText then finds no match and keeps the
        // old button text, and loadConfigs on a later launch shows the language picker again. The
        // chat page reloads one second later.
        binding.iconNewchat.setOnClickListener {
            configManage.language = ""
            updateSecondPage()
            Handler(Looper.getMainLooper()).postDelayed({
                binding.webview.loadUrl("https://chatgpt.com/g/${configManage.systemId}")
                injectAuto()
            }, 1000)
            updateSecondPage()
        }

        binding.buttonSwichLang.setOnClickListener {
            show(arrayOf(bindingLayout.layoutLanguage))
        }
        binding.buttonVoice2.setOnClickListener {
            startVoice()
        }
        binding.buttonSettings.setOnClickListener {
            openContextMenu(binding.buttonSettings)
        }
        // The safe call is needed because the binding types this button as nullable, i.e. it is
        // missing from some layout variants. Inside the lambda it is smart-cast. Each tap flips
        // the second view's visibility and swaps the icon to match.
        binding.buttonHideSecondpage?.setOnClickListener {
            if (binding.secondWebview.visibility == View.VISIBLE) {
                binding.secondWebview.visibility = View.GONE
                binding.buttonHideSecondpage.icon =
                    ContextCompat.getDrawable(this, R.drawable.outline_expand)
            } else {
                binding.secondWebview.visibility = View.VISIBLE
                binding.buttonHideSecondpage.icon =
                    ContextCompat.getDrawable(this, R.drawable.outline_hide)
            }
        }
        // Needed so that openContextMenu on the settings button builds the menu in
        // onCreateContextMenu.
        registerForContextMenu(binding.buttonSettings)
        regiNotiChannel()
        // Called only when the token task succeeds. An empty token shows a long snackbar whose
        // action closes the activity. With no systemId, the chat is hidden and a 256-pixel QR
        // holding the URI-encoded token is shown, and the callback returns before any
        // registration.
        getFireBaseToken {
            if (it !== "") {
                if (configManage.systemId == "") {
                    binding.let { layout ->
                        bindingLayout.cardSetup.visibility = View.VISIBLE
                        layout.webview.visibility = View.GONE
                        layout.imageSetupQr.setImageBitmap(
                            QR.createQR(
                                "https://service.example/#@ai-setup,${Uri.encode(it)}",
                                256
                            )
                        )
                        hide(arrayOf(layout.layoutLanguage))
                    }
                    return@getFireBaseToken
                }
                bindingLayout.layoutLanguage.requestFocus()
                bindingLayout.cardSetup.visibility = View.GONE
                // Posts the token, the local key and "brand model" as form pairs. The reply is
                // handled on the UI thread: non-empty text is parsed as JSON and its "key" is
                // stored as onlineId (optString gives "" when the key is missing), while an empty
                // or null reply shows a toast.
                Web("https://api.service.example/device_reg").POST(
                    arrayOf(
                        arrayOf("firebase", it),
                        arrayOf("token", configManage.localKeyConf),
                        arrayOf("device", "${Build.BRAND ?: ""} ${Build.MODEL}"),
                    )
                ) {
                    Ui.runOnUi {
                        if (it ?: "" != "") {
                            val info = JSONObject(it ?: "{}")
                            configManage.onlineId = info.optString("key")
                        } else {
                            Ui.showToast(
                                this@MainActivity,
                                "Không thể đăng kí thông tin! Xin kiểm tra lại kết nối"
                            )
                        }
                    }
                }
            } else {
                Snackbar.make(
                    this@MainActivity,
                    binding.layoutMain,
                    "Thiết bị của bạn không hỗ trợ dịch vụ Google!",
                    Snackbar.LENGTH_LONG
                ).setAction("Đóng") {
                    finish()
                }.show()
            }
        }

        // Stores a BCP 47 tag that both the recognizer and TTS use, then sends the language's name
        // as a chat message through triggerText one second later.
        binding.itemLang.btnLangEn.setOnClickListener {
            configManage.language = "en-US"
            updateLangText()
            hide(arrayOf(binding.layoutLanguage))
            updateSecondPage()
            delay(1000) { triggerText("English") }
        }

        binding.itemLang.btnLangVi.setOnClickListener {
            configManage.language = "vi-VN"
            updateLangText()
            hide(arrayOf(binding.layoutLanguage))
            updateSecondPage()
            delay(1000) { triggerText("Tiếng Việt") }
        }

        binding.buttonRefreshSecondpage.setOnClickListener {
            binding.secondWebview.reload()
        }

        // Submits whatever is in the realtime text field, whether it came from speech or typing;
        // empty text is ignored.
        binding.buttonSend.setOnClickListener {
            (binding.textRealtimeSpeak.text ?: "").toString().let {
                if (it != "") {
                    triggerText(it)
                }
            }
        }

        updateSecondPage()
        updateTTSIcon()
        // The old value is read before it is flipped, so speech is stopped only when TTS goes from
        // on to off.
        binding.buttonTts.setOnClickListener {
            val ttsEnable = configManage.ttsEnable
            configManage.ttsEnable = !ttsEnable
            if (ttsEnable) {
                tts?.stop()
            }
            updateTTSIcon()
        }
        if (!Systems.isAppInstalled("com.google.android.tts", this)) {
            // Warn when the Google speech engine is missing
            Ui.showToast(this@MainActivity, "Bạn cần cài đặt Google Speech Recognition trước để tiếp tục!")
        }

        // Only takes effect in landscape; recheckWebview calls it again later.
        requestFullScreen()
        loadConfigs()
        updateLangText()

        // The update check waits ten seconds; recheckWebview schedules its own single check
        // fifteen seconds out.
        Handler(Looper.getMainLooper()).postDelayed({
            checkUpdate()
        }, 10000)
        recheckWebview()
    }

    private fun handleVolDownKey() {
        startVoice()
    }

    /**
     * Works as a toggle. With an engine present, speech stops and the engine is dropped, and the
     * setter shuts it down. Otherwise the last reply is spoken again, and the completion callback
     * sets tts back to null so the next press replays.
     */
    private fun handleVolUpKey() {
        if (tts != null) {
            tts?.stop()
            tts = null
        } else {
            playTTS(mLastText) { tts = null }
        }
    }

    /**
     * Each call builds a new engine, and assigning it shuts the previous one down. Speaking waits
     * for the init listener, and only a SUCCESS status speaks. QUEUE_FLUSH throws away anything
     * still queued, and callback runs only from onDone.
     */
    fun playTTS(text: String, callback: Runnable) {
        tts = TextToSpeech(applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts?.setLanguage(Locale.forLanguageTag(configManage.language))
                tts?.setOnUtteranceProgressListener(object :
                    UtteranceProgressListener() {
                    override fun onStart(utteranceId: String?) {

                    }

                    override fun onDone(utteranceId: String?) {
                        callback.run()
                    }

                    override fun onError(utteranceId: String?) {
                    }
                })

                // The utterance id comes from the activity's hash code, so it is the same for
                // every utterance in this activity instance.
                val utteranceId = this@MainActivity.hashCode().toString()
                val extras = Bundle()
                extras.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "")
                tts?.speak(text, TextToSpeech.QUEUE_FLUSH, extras, utteranceId)
            }
        }
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menuInflater.inflate(R.menu.activity_main_context, menu)
    }

    /**
     * The admin entry opens ActivitySettings only when the typed PIN equals configManage.pin.
     * Every branch falls through to super, so the return value is whatever super gives.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.context_admin) {
            InputDialog.Input(
                this@MainActivity,
                getString(R.string.enter_admin_pin), "",
                {
                    if (it == configManage.pin) {
                        startActivity(Intent(this@MainActivity, ActivitySettings::class.java))
                    }
                    true
                }
            )
        }else if (item.itemId == R.id.context_options) {
            startActivity(Intent(this@MainActivity, ActivityUserSettings::class.java))

        }else if (item.itemId == R.id.context_ai_help) {
            InputDialog.Confirm(
                this@MainActivity,
                getString(R.string.ai_help),
                getString(R.string.ai_help_info)
            ){
                Browser.startTab(this,"https://gemini.google.com/gem/17Ic74nDO8m9xQT-UaxSQYTCs9yvj4vu-?usp=sharing")
            }
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Picks the icon from the stored flag; called at startup and after every toggle.
     */
    fun updateTTSIcon() {
        if (configManage.ttsEnable) {
            bindingLayout.buttonTts.icon = ContextCompat.getDrawable(this, R.drawable.outline_tts)
        } else {
            bindingLayout.buttonTts.icon =
                ContextCompat.getDrawable(this, R.drawable.baseline_voice_over_off)
        }
    }

    /**
     * Posts to the main looper, so callback always runs on the UI thread after at least millis
     * milliseconds.
     */
    fun delay(millis: Long, callback: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed(callback, millis)
    }

    /**
     * Homepage "key" loads the bundled help page; any other value loads the blank one. The "home"
     * intent also calls this.
     */
    fun updateSecondPage() {
        if(configManage.homepage == "key"){
            bindingLayout.secondWebview.loadUrl("file:///android_asset/help.html")
        }else{
            bindingLayout.secondWebview.loadUrl("file:///android_asset/blank.html")
        }
    }

    fun showVoiceBar() {
        bindingLayout.progressBar.visibility = View.VISIBLE
    }

    fun hideVoiceBar() {
        bindingLayout.progressBar.visibility = View.GONE
    }

    /**
     * Only the two known tags change the label; any other value, empty included, leaves it as it
     * was.
     */
    fun updateLangText() {
        if (configManage.language == "vi-VN") {
            bindingLayout.buttonSwichLang.text = "Tiếng Việt"
        } else if (configManage.language == "en-US") {
            bindingLayout.buttonSwichLang.text = "English"
        }
    }

    /**
     * After five seconds, hides the bottom area and starts a loop inside the page. Every three
     * seconds the loop clicks the small primary button, but only when exactly one exists and its
     * text is one of the two confirm labels. The loop keeps rescheduling itself until the page is
     * reloaded.
     */
    fun injectAuto() {
        Handler(Looper.getMainLooper()).postDelayed({
            hideBottomWebview()
            bindingLayout.webview.evaluateJavascript(
                """let autoAccept = ()=>{
    let elements = document.getElementsByClassName("btn-small btn-primary")
    if(elements.length === 1){
       let doc = document.getElementsByClassName("btn-small btn-primary")[0]
       if(doc.innerText === 'Confirm' || doc.innerText === 'Xác nhận'){doc.click()}
    }
   setTimeout(autoAccept,3000)
}
autoAccept()"""
            ) {

            }
        }, 5000)
    }

    /**
     * A single check fifteen seconds after start. evaluateJavascript returns the page text as a
     * JSON string; if it contains the offline error marker, the page reloads and the auto script
     * is injected again. Full screen is requested again either way.
     */
    fun recheckWebview() {
        Handler(Looper.getMainLooper()).postDelayed({
            Ui.runOnUi {
                bindingLayout.webview.evaluateJavascript("document.body.innerText") {
                    if (it.indexOf("net::ERR_INTERNET_DISCONNECTED") >= 0) {
                        bindingLayout.webview.reload()
                        injectAuto()
                    }
                    Log.e("", it)
                }
            }
            requestFullScreen()
        }, 15000)
    }

    /**
     * Hides the language picker once a language is stored, so it only appears while the language
     * is empty.
     */
    fun loadConfigs() {
        if (configManage.language != "") {
            hide(arrayOf(bindingLayout.layoutLanguage))
        }
    }

    /**
     * In landscape, hides status and navigation bars, lets a swipe show them for a while, and
     * re-hides them five seconds after each insets change, for example after such a swipe.
     */
    fun requestFullScreen() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            insetsController.hide(WindowInsetsCompat.Type.statusBars())
            insetsController.hide(WindowInsetsCompat.Type.navigationBars())
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                postDelayed(5000) {
                    // Hide the system bars again
                    insetsController.hide(WindowInsetsCompat.Type.statusBars())
                    insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                }
                // Return the default insets for correct handling
                v.onApplyWindowInsets(insets)
            }
        }
    }

    /**
     * Channels exist only from API 26, so older devices skip this. The channel has id "main" and
     * high importance.
     */
    fun regiNotiChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val channel = NotificationChannel(
                "main",
                "Default", NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Custom actions read the "data" extra, and a missing extra becomes the literal text "null".
     * Search actions URI-encode it into a Google or YouTube query URL, open_website loads it as
     * given, and talk sends it to the chat. ACTION_MAIN starts voice only when the selector is
     * ACTION_MAIN too.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            if (intent.action == Intent.ACTION_SEARCH_LONG_PRESS) {
                startVoice()
            } else if (intent.action == Intent.ACTION_MAIN) {
                if (Intent.ACTION_MAIN == intent.selector?.action) {
                    startVoice()
                }
            } else if (intent.action == "open_website") {
                val data = intent.getStringExtra("data") ?: "null"
                showSecondView()
                bindingLayout.secondWebview.requestFocus()
                bindingLayout.secondWebview.loadUrl(data)
            } else if (intent.action == "youtube_search") {
                val data = intent.getStringExtra("data") ?: "null"
                showSecondView()
                bindingLayout.secondWebview.requestFocus()
                bindingLayout.secondWebview.loadUrl("https://www.youtube.com/results?search_query=${Uri.encode(data)}")
            } else if (intent.action == "google_search") {
                val data = intent.getStringExtra("data") ?: "null"
                showSecondView()
                bindingLayout.secondWebview.requestFocus()
                bindingLayout.secondWebview.loadUrl("https://www.google.com/search?q=${Uri.encode(data)}")
            } else if (intent.action == "talk") {
                val data = intent.getStringExtra("data") ?: "null"
                triggerText(data)
            } else if (intent.action == "home") {
                updateSecondPage()
            }
        }
    }

    /**
     * Shows the second view and its refresh button; the hide button's icon is updated only when
     * that button exists.
     */
    fun showSecondView() {
        bindingLayout.let {
            it.secondWebview.visibility = View.VISIBLE
            it.buttonHideSecondpage?.icon =
                ContextCompat.getDrawable(this, R.drawable.outline_hide)
            it.buttonRefreshSecondpage.visibility = View.VISIBLE
        }
    }

    /**
     * Stops any speech first and clears the previous capture. The final-result callback stores the
     * text and sets lastVoiceResult to 0, so the timer stops and submits within about one second.
     * Each partial result updates the text field and restarts the silence clock.
     */
    private fun initVoice() {
        showVoiceBar()
        tts?.stop()
        if (!Systems.isAppInstalled("com.google.android.googlequicksearchbox", this)) {
            // Warn when the Google speech recognizer is missing
            Ui.showToast(this, "Google SpeechRecognizer not present on this device.")
        }
        lastRecord = ""
        bindingLayout.textRealtimeSpeak.setText("")
        voice = Voice(this,
            { results ->
                if (results != null && results[0] != "") {
                    lastVoiceResult = 0
                    lastRecord = results[0]
                }
            },
            { partialResults ->
                if (partialResults != null && partialResults.size > 0) {
                    lastRecord = partialResults[0]
                    lastVoiceResult = System.currentTimeMillis()
                    bindingLayout.textRealtimeSpeak.setText(lastRecord)
                }
            },
            { i -> Log.e("", "Error !$i") })
    }

    /**
     * When TTS is on, existing assistant messages are removed first, so the later querySelector
     * finds the new reply. The prompt is filled, and submit is clicked from the fill callback, so
     * the two never run out of order. The reader runner is only armed here; the ready check runs
     * it after the reply has finished.
     */
    fun triggerText(text: String) {
        bindingLayout.webview.requestFocus()
        bindingLayout.textRealtimeSpeak.setText("")
        if (configManage.ttsEnable) {
            bindingLayout.webview.evaluateJavascript(
                "document.querySelectorAll('[data-message-author-role=\"assistant\"]').forEach((e,i)=>{e.remove()})"
            ) {

            }
        }
        hideBottomWebview()
        // The text is quoted as a JS string literal so it cannot break out of the script
        bindingLayout.webview.evaluateJavascript(
            "document.getElementById('prompt-textarea').innerText=" + JSONObject.quote(text) + ";"
        ) {
            bindingLayout.webview.evaluateJavascript(
                "document.getElementById('composer-submit-button').click()"
            ) {
                firstVoiceRunner = Runnable {
                    Ui.runOnUi {
                        bindingLayout.webview.evaluateJavascript(
                            "document.querySelector('[data-message-author-role=\"assistant\"]')?.innerText",
                            object : ValueCallback<String?> {
                                override fun onReceiveValue(s: String?) {
                                    // evaluateJavascript returns a JSON-encoded value, so escaped
                                    // newlines and quotes are turned back into real characters;
                                    // for example, backslash-n becomes a line break before the
                                    // text is spoken.
                                    val res =
                                        s.toString().replace("\\n", "\n").replace("\\\"", "\"")
                                    if (configManage.debugMode) {
                                        Ui.showToast(this@MainActivity, "->$res")
                                    }
                                    mLastText = res
                                    playTTS(mLastText) { tts = null }
                                }
                            })
                    }

                }
            }
        }
    }

    /**
     * A one-shot pending reply reader. triggerText sets it, and the ready check runs it once and
     * clears it; a new triggerText replaces one that has not run yet.
     */
    var firstVoiceRunner: Runnable? = null

    fun hideBottomWebview() {
        bindingLayout.webview.evaluateJavascript("document.getElementById('thread-bottom').style.display='none'") {

        }
    }

    /**
     * The callback is called only on success, with "" for a null token. An unsuccessful task only
     * logs, so the setup and registration branch in onCreate does not run. The failure listener
     * also shows a toast.
     */
    private fun getFireBaseToken(callback: Callback<String>) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(this@MainActivity.packageName, task.exception.toString())
                return@OnCompleteListener
            }
            val token = task.result
            callback.call(token ?: "")
        })
            .addOnFailureListener { e ->
                Ui.showUiToast(this, "Không thể khởi tạo kết nối push, vui lòng tắt Play Protect hoặc kiểm tra GMS khả dụng")
                e.printStackTrace()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * initVoice must come first because it creates the recognizer that start uses. The silence
     * clock is reset before the timer starts, so the first tick does not stop at once.
     */
    private fun startVoice() {
        initVoice()
        voice?.start(configManage.language)
        lastVoiceResult = System.currentTimeMillis()
        startTimer()
    }

    /**
     * Returns when a timer is already running, so repeated starts never stack timers. Ticks start
     * now and repeat every second. Example: a last result at t=0 means a tick at 4001 ms or later
     * stops the voice.
     */
    fun startTimer() {
        if (timer != null) return
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                Ui.runOnUi {
                    Log.e("", "Last voice ${System.currentTimeMillis() - lastVoiceResult}")
                    if (System.currentTimeMillis() - lastVoiceResult > autostopVoice) {
                        Log.e("", "Force timeout voice")
                        stopVoice()
                    }
                }
            }
        }
        timer?.schedule(task, 0, 1000)
    }

    /**
     * Hides the bar, stops and drops the recognizer, and stops the timer. A non-empty capture is
     * then submitted and cleared, so a later back press or stop does not send it again.
     */
    fun stopVoice() {
        hideVoiceBar()
        voice?.stopListen()
        voice = null
        stopTimer()
        if (lastRecord != "") {
            triggerText(lastRecord)
            lastRecord = ""
        }
    }

    /**
     * Fields are set to null because a cancelled Timer cannot be scheduled again; startTimer then
     * builds a new one.
     */
    fun stopTimer() {
        timer?.cancel()
        task?.cancel()
        timer = null
        task = null
        isWebVoiceEnable = false
    }

    /**
     * Volume keys are consumed only when useVolumeKey is set; otherwise they keep their normal
     * role. Back stops voice and speech, then still falls through to super for the default back
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_EXPLORER -> {
                startVoice()
                return true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (configManage.useVolumeKey) {
                    handleVolDownKey()
                    return true
                }
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (configManage.useVolumeKey) {
                    handleVolUpKey()
                    return true
                }
            }

            KeyEvent.KEYCODE_BACK -> {
                stopVoice()
                tts?.stop()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        Log.e("", "onKeyShortcut " + keyCode)
        return super.onKeyShortcut(keyCode, event)
    }

    /**
     * Returns when polling is already running. Every two seconds, on the UI thread, it does three
     * things. First, it shows or hides the voice button when the result of the prompt-field check
     * ("true" or "false") changes. Second, it clicks a page control while a stop button is
     * present. Third, when TTS is on, at least one assistant message exists and no stop button
     * remains, it runs the pending reader once.
     */
    fun startReadyCheck() {
        if (timerReadyCheck != null) return
        timerReadyCheck = Timer()
        taskReadyCheck = object : TimerTask() {
            override fun run() {
                Ui.runOnUi {
                    bindingLayout.webview.evaluateJavascript(
                        "document.getElementById('prompt-textarea')!==null"
                    ) {
                        if (it == "false" && isAllowVoice) {
                            isAllowVoice = false
                            Ui.runOnUi {
                                bindingLayout.buttonVoice2.visibility = View.GONE
                            }
                        } else if (it == "true" && !isAllowVoice) {
                            isAllowVoice = true
                            Ui.runOnUi {
                                bindingLayout.buttonVoice2.visibility = View.VISIBLE
                            }
                        }
                    }
                    bindingLayout.webview.evaluateJavascript(
                        "if(document.querySelector('.cursor-pointer.absolute.text-token-text-secondary')!==null && document.querySelector('[data-testid=\"stop-button\"]')!==null)document.querySelector('.cursor-pointer.absolute.text-token-text-secondary').click()"
                    ) {}
                    if (configManage.ttsEnable) {
                        bindingLayout.webview.evaluateJavascript("document.querySelectorAll('[data-message-author-role=\"assistant\"]').length > 0 && document.querySelector('[data-testid=\"stop-button\"]') ===null") {
                            if (it == "true" && firstVoiceRunner != null) {
                                firstVoiceRunner?.run()
                                firstVoiceRunner = null
                            }
                        }
                    }
                }
            }
        }
        timerReadyCheck?.schedule(taskReadyCheck, 0, 2000)
    }

    /**
     * Cancels and clears both references, so startReadyCheck can build a new timer.
     */
    fun stopReadyCheck() {
        timerReadyCheck?.cancel()
        taskReadyCheck?.cancel()
        timerReadyCheck = null
        taskReadyCheck = null
    }

    /**
     * Stops page polling and the silence timer while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopReadyCheck()
        stopTimer()
    }

    /**
     * Also runs right after onCreate, so polling starts at launch and starts again after each
     * pause.
     */
    override fun onResume() {
        super.onResume()
        startReadyCheck()
    }

    /**
     * When an update exists, shows a snackbar that stays until tapped (a tap dismisses it), with
     * an action that opens the update for this package.
     */
    private fun checkUpdate() {
        val update = GetUpdate.Build()
        update.updateCheck(this) { isUpdate: Boolean, error: String ->
            if (isUpdate) {
                val snackbar = Snackbar.make(
                    bindingLayout.root,
                    getString(miveren.hlibs.R.string.new_update_avaiable) + getString(R.string.app_name) + "(" + update.updateVersion + ")",
                    Snackbar.LENGTH_INDEFINITE
                )
                snackbar.view.setOnClickListener { snackbar.dismiss() }
                snackbar.setAction(getString(miveren.hlibs.R.string.update)) {
                    update.show(
                        this,
                        packageName
                    )
                }
                snackbar.show()
            }
        }
    }
}
