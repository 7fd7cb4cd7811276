/*
 * Encodes bytes with the JDK's basic encoder: padded, no line breaks.
 */
package com.sy277.app.network.encrypt

/** Standard Base64. */
object Base64 {
    @JvmStatic
    fun encode(bytes: ByteArray): ByteArray = java.util.Base64.getEncoder().encode(bytes)
}
