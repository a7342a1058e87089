package zalroria.qrhelper

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QR {
    /**
     * A size x size QR code of the text, black modules on white. zxing refuses empty contents, so
     * empty text gives a blank white image.
     */
    fun createQR(text: String, size: Int): Bitmap {
        val pixels = IntArray(size * size) { Color.WHITE }
        if (text.isNotEmpty()) {
            val matrix = QRCodeWriter().encode(
                text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
            )
            for (y in 0 until size) {
                for (x in 0 until size) {
                    if (matrix[x, y]) pixels[y * size + x] = Color.BLACK
                }
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
