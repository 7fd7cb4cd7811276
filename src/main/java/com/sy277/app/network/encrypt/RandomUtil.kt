/*
 * Builds random strings of letters and digits; SecureRandom draws each character on its own from
 * the 62 in CHARS.
 */
package com.sy277.app.network.encrypt

import java.security.SecureRandom

object RandomUtil {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /** [length] random letters and digits. */
    @JvmStatic
    fun getRandom(length: Int): String = buildString { repeat(length) { append(CHARS[random.nextInt(CHARS.length)]) } }
}
