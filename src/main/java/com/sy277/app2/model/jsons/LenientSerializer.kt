/*
 * Pre-checks a JSON value against the shape the wrapped serializer expects before that serializer
 * decodes it, converting strings, numbers and booleans into one another where the text allows.
 * transformDeserialize calls coerceElement with the delegate's descriptor. Any exception is logged
 * and replaced by the fixed fallback element, which the delegate then decodes instead. Only
 * decoding is changed; encoding passes straight to the delegate.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * fallback must be a value the delegate itself can decode, because it is returned in place of the
 * bad input; typeName appears only in the log line.
 */
open class LenientSerializer<T>(
    private val delegate: KSerializer<T>,
    private val fallback: JsonElement,
    private val typeName: String
) : JsonTransformingSerializer<T>(delegate) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        return try {
            coerceElement(element, delegate.descriptor)
        } catch (e: Exception) {
            // The message goes to standard output and decoding carries on; for example,
            // LenientLong given an object logs this line and yields 0.
            println("⚠️ [Lenient<$typeName>] 类型不匹配: 期望=${descriptor.kind}, 实际值=$element, 原因=${e.message} → 使用默认值")
            fallback
        }
    }

    /**
     * 按描述符的 Kind 把收到的 JSON 值转换为期望的形式, 无法转换时抛出异常
     */
    private fun coerceElement(element: JsonElement, descriptor: SerialDescriptor): JsonElement {
        // Null is checked before the kind, so a non-nullable target turns null into the fallback
        // while a nullable one keeps it.
        if (element is JsonNull) {
            return if (descriptor.isNullable) JsonNull
            else throw IllegalArgumentException("字段不可空, 但收到 null")
        }

        // Kinds not listed, such as polymorphic or contextual ones, are passed through untouched.
        return when (descriptor.kind) {
            // ===== 基本类型 =====
            PrimitiveKind.STRING -> when (element) {
                is JsonPrimitive -> JsonPrimitive(element.content)
                is JsonArray -> throw IllegalArgumentException("数组不能转为String")
                is JsonObject -> throw IllegalArgumentException("对象不能转为String")
            }

            // All four integer kinds are parsed as Long, so "42" or 42 becomes 42, while "4.5" or
            // "abc" fails and takes the fallback.
            PrimitiveKind.INT, PrimitiveKind.LONG,
            PrimitiveKind.SHORT, PrimitiveKind.BYTE -> when (element) {
                is JsonPrimitive -> {
                    val num = element.content.toLongOrNull()
                        ?: throw IllegalArgumentException("无法解析为整数: \"${element.content}\"")
                    JsonPrimitive(num)
                }

                else -> throw IllegalArgumentException("非原始值: $element")
            }

            // A quoted "3.14" becomes the number 3.14; text that does not parse as a Double fails.
            PrimitiveKind.FLOAT, PrimitiveKind.DOUBLE -> when (element) {
                is JsonPrimitive -> {
                    val num = element.content.toDoubleOrNull()
                        ?: throw IllegalArgumentException("无法解析为浮点: \"${element.content}\"")
                    JsonPrimitive(num)
                }

                else -> throw IllegalArgumentException("非原始值: $element")
            }

            // Matching ignores case, so "YES" gives true and "0" gives false; anything else, such
            // as "2", fails.
            PrimitiveKind.BOOLEAN -> when (element) {
                is JsonPrimitive -> when (element.content.lowercase()) {
                    "true", "1", "yes" -> JsonPrimitive(true)
                    "false", "0", "no" -> JsonPrimitive(false)
                    else -> throw IllegalArgumentException("无法解析为布尔: \"${element.content}\"")
                }

                else -> throw IllegalArgumentException("非原始值: $element")
            }

            // ===== 集合类型: 精确区分 List / Map / 普通对象 =====
            StructureKind.LIST -> when (element) {
                is JsonArray -> element
                is JsonObject -> throw IllegalArgumentException("收到对象, 期望数组")
                is JsonPrimitive -> throw IllegalArgumentException("收到原始值, 期望数组")
            }

            // The Map and class checks only confirm that the value is a JSON object; keys and
            // fields are left for the delegate.
            StructureKind.MAP -> when (element) {
                is JsonObject -> element
                else -> throw IllegalArgumentException("收到非对象, 期望Map")
            }

            StructureKind.CLASS, StructureKind.OBJECT -> when (element) {
                is JsonObject -> element
                is JsonArray -> throw IllegalArgumentException("收到数组, 期望对象")
                is JsonPrimitive -> throw IllegalArgumentException("收到原始值, 期望对象")
            }

            // ===== 枚举 =====
            SerialKind.ENUM -> when (element) {
                is JsonPrimitive -> element
                else -> throw IllegalArgumentException("非原始值, 期望枚举")
            }

            else -> element
        }
    }
}
