package miveren.hlibs.android.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import miveren.hlibs.java.Callback

/**
 * Speech recognition with partial results. Each result list, best match first, goes to results or
 * partialResults; a recognizer error goes to error as its SpeechRecognizer.ERROR_* code.
 */
class Voice(
    context: Context,
    private val results: Callback<ArrayList<String>?>,
    private val partialResults: Callback<ArrayList<String>?>,
    private val error: Callback<Int>
) : RecognitionListener {
    private val recognizer = SpeechRecognizer.createSpeechRecognizer(context)

    init {
        recognizer.setRecognitionListener(this)
    }

    /**
     * language is a tag such as "vi-VN"; an empty one leaves the recognizer's default.
     */
    fun start(language: String) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        if (language.isNotEmpty()) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
        recognizer.startListening(intent)
    }

    fun stopListen() {
        recognizer.stopListening()
        recognizer.destroy()
    }

    override fun onResults(bundle: Bundle?) {
        results.call(bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))
    }

    override fun onPartialResults(bundle: Bundle?) {
        partialResults.call(bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))
    }

    override fun onError(code: Int) {
        error.call(code)
    }

    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
