/*
 * Reads and writes an Int as JSON text, falling back to 0 when the text holds no number.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 安全的 Int 序列化器
 * 无法解析时返回 0
 */
object SafeIntSerializer : KSerializer<Int> {
    /**
     * The STRING kind makes decoding go through decodeString, so the value is taken as text.
     */
    override val descriptor = PrimitiveSerialDescriptor("SafeInt", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Int {
        val str = decoder.decodeString()
        // Plain integers parse first, and decimals such as "2.5" are truncated to 2; text such as
        // "abc" yields 0.
        return str.toIntOrNull()
            ?: str.toBigDecimalOrNull()?.toInt()
            ?: 0 // 默认值
    }
}
