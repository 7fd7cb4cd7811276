/*
 * Reads an Int carried as JSON text and writes it back as text, for example 5 as "5"; text that is
 * not a number decodes as 1.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 默认值为 1 的安全序列化器
 */
object SafeInt1Serializer : KSerializer<Int> {
    override val descriptor = PrimitiveSerialDescriptor("SafeInt", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeString(value.toString())
    /**
     * Integer text is tried first, then decimal text truncated toward zero, so "1e2" gives 100 and
     * "3.7" gives 3.
     */
    override fun deserialize(decoder: Decoder): Int = decoder.decodeString().let { str ->
        str.toIntOrNull()
            ?: str.toBigDecimalOrNull()?.toInt()
            ?: 1
    }
}
