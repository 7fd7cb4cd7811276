/*
 * Reads and writes a Long as JSON text; text that is neither an integer nor a decimal decodes as
 * 0.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 安全的 Long 序列化器
 */
object SafeLongSerializer : KSerializer<Long> {
    override val descriptor = PrimitiveSerialDescriptor("SafeLong", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeString(value.toString())
    /**
     * "1700000000000" parses directly, "1.5e3" parses as a decimal giving 1500, and "abc" falls
     * through to 0L.
     */
    override fun deserialize(decoder: Decoder): Long = decoder.decodeString().let { str ->
        str.toLongOrNull()
            ?: str.toBigDecimalOrNull()?.toLong()
            ?: 0L
    }
}
