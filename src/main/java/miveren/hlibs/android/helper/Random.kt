package miveren.hlibs.android.helper

import java.security.SecureRandom

object Random {
    private const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /**
     * length letters and digits, drawn from a secure random source.
     */
    fun getRandomString(length: Int): String {
        val text = StringBuilder(length)
        repeat(length) { text.append(CHARACTERS[random.nextInt(CHARACTERS.length)]) }
        return text.toString()
    }
}
