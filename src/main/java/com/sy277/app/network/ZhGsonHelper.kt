package com.sy277.app.network

/**
 * Turns the \uXXXX escapes of a JSON text (how Gson writes Chinese) back into characters.
 */
object ZhGsonHelper {
    private val escape = Regex("""\\u([0-9a-fA-F]{4})""")

    @JvmStatic
    fun converts(text: String): String = escape.replace(text) { it.groupValues[1].toInt(16).toChar().toString() }
}
