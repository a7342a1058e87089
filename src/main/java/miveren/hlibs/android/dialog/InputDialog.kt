package miveren.hlibs.android.dialog

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

object InputDialog {
    /**
     * A dialog with one text field. OK hands the text to the callback, and the dialog closes when
     * the callback returns true; Cancel closes it.
     */
    fun Input(context: Context, title: String, default: String, callback: (String) -> Boolean) {
        val input = EditText(context)
        input.setText(default)
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (callback(input.text.toString())) dialog.dismiss()
        }
    }

    /**
     * Asks the question; OK runs the action, Cancel does nothing.
     */
    fun Confirm(context: Context, title: String, message: String, action: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> action() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
