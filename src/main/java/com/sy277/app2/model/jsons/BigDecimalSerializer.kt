/*
 * A kotlinx.serialization serializer that stores a BigDecimal as a string primitive, so the value
 * goes through text both ways and is never held as a floating-point number.
 */
package com.sy277.app2.model.jsons

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * BigDecimal 序列化器: 数字或字符串都按文本读取, 保留精确值
 * 无法解析时返回 0
 */
object BigDecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor = PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING)

    /**
     * toPlainString avoids exponent form, so 1E+3 is written as "1000".
     */
    override fun serialize(encoder: Encoder, value: BigDecimal) = encoder.encodeString(value.toPlainString())

    override fun deserialize(decoder: Decoder): BigDecimal =
        decoder.decodeString().trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
}
