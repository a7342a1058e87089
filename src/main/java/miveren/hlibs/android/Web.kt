package miveren.hlibs.android

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import miveren.hlibs.java.Callback

class Web(private val url: String) {
    /**
     * Posts the name/value pairs form-encoded, off the calling thread. The callback runs on that
     * background thread with the reply body, or null when the request fails or is refused.
     */
    fun POST(params: Array<Array<String>>, callback: Callback<String?>) {
        Thread {
            val reply = try {
                post(params)
            } catch (e: IOException) {
                null
            }
            callback.call(reply)
        }.start()
    }

    private fun post(params: Array<Array<String>>): String? {
        val body = params.joinToString("&") {
            URLEncoder.encode(it[0], "UTF-8") + "=" + URLEncoder.encode(it[1], "UTF-8")
        }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
            if (connection.responseCode !in 200..299) return null
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
