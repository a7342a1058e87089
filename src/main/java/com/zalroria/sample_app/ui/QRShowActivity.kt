/*
 * Takes one string from the launching intent's action and shows it as a QR image and as raw text,
 * with a button that copies it to the clipboard. The string is read once in onCreate and the click
 * listener captures it, so all three uses share that value.
 */
package com.zalroria.sample_app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import com.zalroria.sample_app.databinding.ActivityQrShowBinding
import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.helper.Ui
import zalroria.qrhelper.QR

class QRShowActivity: HActivity() {
    lateinit var bindingLayout: ActivityQrShowBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityQrShowBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)

        // If the intent carries no action, an empty string is used so the QR call and the text
        // view still get a non-null value.
        val data = intent.action ?: ""
        bindingLayout.imageSetupQr.setImageBitmap(QR.createQR(data, 152))
        bindingLayout.textRaw.text = data

        bindingLayout.btnCopy.setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The clip is labelled "API Key"; the toast below confirms the copy.
            clipboard.setPrimaryClip(
                ClipData.newPlainText(
                    "API Key", data
                )
            )
            Ui.showToast(this, "API Key pasted to clipboard!")
        }

    }
}
