/*
 * Decodes JSON from strings, streams, readers and byte arrays into serializable types in three
 * steps: parse into a JsonElement with a lenient Json, rewrite that tree to fit the target
 * serializer's descriptor, then decode the rewritten tree. Every entry point ends in
 * decodeElement, which runs the private repair and turns a final decoding exception into a log
 * line and null. repair walks the element and descriptor together, recursing into lists and class
 * properties. It converts primitives from their text content and substitutes kind defaults from
 * getDefaultForKind when a value is null or has the wrong shape. The one shared json instance does
 * both the parsing and the final decoding.
 */
package com.sy277.app2.model.jsons

import android.util.Log
import java.io.InputStream
import java.io.Reader
import java.nio.charset.Charset
import kotlin.io.readText
import kotlin.text.Charsets
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.serializer

/**
 * ============================================================
 *  Global Lenient Parser — 核心解析引擎
 * ============================================================
 *
 *  Pipeline:
 *    JSON 文本 → parseToJsonElement(宽容语法)
 *              → repair(element, descriptor)   ← 按 SerialDescriptor 逐层纠错
 *              → decodeFromJsonElement(T.serializer())
 *
 *  设计要点：
 *  - repair() 用 when(kind) 分派，不用 T::class.simpleName
 *  - 不存在的 key → 忽略，交给 data class 默认值处理
 *  - null → 仅 nullable 保留，其他替换为类型默认值
 */
object GlobalLenientParser {

    /**
     * Tag for the Log.e calls here; the read failures in the stream, reader and byte adapters go
     * through println instead.
     */
    const val TAG = "KSJ"

    /**
     * 宽容模式 Json 配置：
     * - ignoreUnknownKeys: 忽略新字段
     * - coerceInputValues: 非 nullable 字段的 null → 默认值
     * - explicitNulls=false: 输出时省略 null
     * - isLenient: 宽松语法（无引号字符串、key）
     * - useAlternativeNames: 支持 @JsonNames 备用名
     */
    val json = Json {
        ignoreUnknownKeys = true
        // Applies during the final decodeFromJsonElement: a JSON null for a non-nullable property
        // that declares a default value is replaced by that default.
        coerceInputValues = true
        explicitNulls = false
        prettyPrint = true
        isLenient = true
        useAlternativeNames = true
    }

    // ── 核心入口：字符串 → T? ──

    /**
     * Inline reified 解析。
     */
    inline fun <reified T> decode(jsonString: String): T? {
        // A syntax error is caught here and gives null; once the text parses, every later failure
        // is handled inside decodeElement.
        val element = try {
            json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e(TAG, "❌ JSON 语法错误: ${e.message}")
            return null
        }
        // serializer<T>() is resolved at each call site because T is reified, so decode only works
        // for types that have a serializer.
        return decodeElement(element, serializer<T>())
    }

    /**
     * parse, decodeFromString and fromJson are plain aliases of decode, with the same
     * null-on-error behaviour.
     */
    inline fun <reified T> parse(jsonString: String): T? = decode(jsonString)

    inline fun <reified T> decodeFromString(jsonString: String): T? = decode(jsonString)

    inline fun <reified T> fromJson(jsonString: String): T? = decode(jsonString)

    /**
     * Like decodeElement, but a syntax error throws to the caller instead of giving null.
     */
    fun <T> decodeFromStringAllowNulls(serializer: KSerializer<T>, jsonString: String): T? =
        decodeElement(json.parseToJsonElement(jsonString), serializer)

    /**
     * Reads the whole stream and closes it; read and syntax errors throw to the caller.
     */
    fun <T> decodeWithErrors(stream: InputStream, serializer: KSerializer<T>): T? =
        decodeFromStringAllowNulls(serializer, stream.bufferedReader().use { it.readText() })

    // ── JsonElement → T ──

    inline fun <reified T> decodeElement(element: JsonElement): T? = decodeElement(element, serializer<T>())

    /**
     * 两阶段解析：repair(按 descriptor 纠错) → decodeFromJsonElement
     */
    fun <T> decodeElement(
        element: JsonElement,
        serializer: KSerializer<T>,
    ): T? {
        // repair runs outside the try, and its result already has the shape the descriptor
        // expects, so most type mismatches are settled before decoding.
        val repaired = repair(element, serializer.descriptor)
        return try {
            // Anything repair could not settle fails here and is caught, for example a required
            // property with no default, or a class value that repair turned into JsonNull for a
            // non-nullable target.
            json.decodeFromJsonElement(serializer, repaired)
        } catch (e: Exception) {
            Log.e(TAG, "❌ 最终解析失败: ${e.message}")
            null
        }
    }

    // ── 重载适配器：流(Stream) ──

    inline fun <reified T> decodeStream(
        stream: InputStream,
        charset: Charset = Charsets.UTF_8,
    ): T? {
        val text = try {
            // use closes the reader, and with it the stream, whether or not readText throws.
            stream.bufferedReader(charset).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }
        val element = try {
            json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e(TAG, "❌ JSON 语法错误: ${e.message}")
            return null
        }
        // This uses serializer<T?>(), unlike decode, so the top-level descriptor is nullable and a
        // JSON null is kept. For T = Int, decodeStream on "null" gives null, while decode("null")
        // goes through getDefaultForKind and gives 0.
        return decodeElement(element, serializer<T?>())
    }

    // ── 重载适配器：Reader ──

    inline fun <reified T> decodeReader(reader: Reader): T? {
        val text = try {
            reader.readText()
        } catch (e: Exception) {
            println("❌ [Lenient] Reader 读取失败: ${e.message}")
            return null
        }
        val element = try {
            json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e(TAG, "❌ JSON 语法错误: ${e.message}")
            return null
        }
        return decodeElement(element, serializer<T?>())
    }

    // ── 重载适配器：字节数组 ──

    inline fun <reified T> decodeBytes(
        bytes: ByteArray,
        charset: Charset = Charsets.UTF_8,
    ): T? {
        val text = try {
            String(bytes, charset)
        } catch (e: Exception) {
            println("❌ [Lenient] 字节解码失败: ${e.message}")
            return null
        }
        val element = try {
            json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e(TAG, "❌ JSON 语法错误: ${e.message}")
            return null
        }
        return decodeElement(element, serializer<T?>())
    }

    // ═══════════════════════════════════════════════════════════
    //  Repair Engine — 按 SerialDescriptor 逐节点纠错
    // ═══════════════════════════════════════════════════════════

    private fun repair(element: JsonElement, descriptor: SerialDescriptor): JsonElement {
        // ① null 处理：nullable 保留，非 nullable 替换默认值
        if (element is JsonNull) {
            // Nullability is checked before the kind dispatch, so a nullable descriptor keeps
            // JsonNull whatever its kind. A non-nullable one gets a kind default, which for
            // classes and objects is JsonNull again.
            return if (descriptor.isNullable) {
                JsonNull
            } else {
                getDefaultForKind(descriptor)
            }
        }

        return when (descriptor.kind) {

            // ── 基本类型 ──

            PrimitiveKind.STRING -> {
                if (element is JsonPrimitive) {
                    // Rebuilding from content turns any primitive into a JSON string, so 42
                    // becomes "42" and true becomes "true".
                    JsonPrimitive(element.content)
                } else {
                    Log.e(TAG, "⚠️ ${descriptor.serialName}: $element → \"\"")
                    JsonPrimitive("")
                }
            }

            PrimitiveKind.INT,
            PrimitiveKind.LONG,
            PrimitiveKind.SHORT,
            PrimitiveKind.BYTE -> {
                if (element is JsonPrimitive) {
                    val str = element.content
                    // The content must be an integer literal: "15" gives 15, while "15.0" or "abc"
                    // is logged and gives 0.
                    val num = str.toLongOrNull()
                    if (num != null) {
                        JsonPrimitive(num)
                    } else {
                        Log.e(TAG, "⚠️ ${descriptor.serialName}: \"${element.content}\" → 0")
                        JsonPrimitive(0)
                    }
                } else {
                    Log.e(TAG, "⚠️ ${descriptor.serialName}: $element → 0")
                    JsonPrimitive(0)
                }
            }

            PrimitiveKind.FLOAT,
            PrimitiveKind.DOUBLE -> {
                if (element is JsonPrimitive) {
                    // Quoted or unquoted numbers are accepted: "3" gives 3.0 and "1e3" gives
                    // 1000.0; text that is not a number gives 0.0.
                    val num = element.content.toDoubleOrNull()
                    if (num != null) {
                        JsonPrimitive(num)
                    } else {
                        Log.e(TAG, "⚠️ ${descriptor.serialName}: \"${element.content}\" → 0.0")
                        JsonPrimitive(0.0)
                    }
                } else {
                    Log.e(TAG, "⚠️ ${descriptor.serialName}: $element → 0.0")
                    JsonPrimitive(0.0)
                }
            }

            PrimitiveKind.BOOLEAN -> {
                if (element is JsonPrimitive) {
                    // Lowercasing makes the match case-insensitive, so "TRUE" and "Yes" map to
                    // true, while "2" or "" falls through to false.
                    val s = element.content.lowercase()
                    when (s) {
                        "true", "1", "yes" -> JsonPrimitive(true)
                        "false", "0", "no" -> JsonPrimitive(false)
                        else -> {
                            Log.e(TAG, "⚠️ ${descriptor.serialName}: \"${element.content}\" → false")
                            JsonPrimitive(false)
                        }
                    }
                } else {
                    Log.e(TAG, "⚠️ ${descriptor.serialName}: $element → false")
                    JsonPrimitive(false)
                }
            }

            // ── 结构类型 ──

            StructureKind.LIST -> {
                if (element is JsonArray) {
                    // For a list descriptor, element 0 is the item type, so each item is repaired
                    // on its own: ["1","x"] for List<Int> becomes [1,0].
                    val elemDesc = descriptor.getElementDescriptor(0)
                    JsonArray(element.map { repair(it, elemDesc) })
                } else {
                    Log.e(TAG, "⚠️ ${descriptor.serialName}: 期望数组, 实际=$element → []")
                    JsonArray(emptyList())
                }
            }

            StructureKind.CLASS,
            StructureKind.OBJECT -> {
                // An inline class is repaired as the single value it wraps, without expecting an
                // object around it.
                if (descriptor.isInline) {
                    repair(element, descriptor.getElementDescriptor(0))
                } else if (element is JsonObject) {
                    buildJsonObject {
                        // Only declared property names and their alternative names are read, so
                        // the rebuilt object drops every other key.
                        val count = descriptor.elementsCount
                        for (i in 0 until count) {
                            val name = descriptor.getElementName(i)
                            val elemDesc = descriptor.getElementDescriptor(i)
                            // The declared name is looked up first, then the alternatives from the
                            // first @JsonNames annotation, in order. The value is always stored
                            // back under the declared name, so decoding never sees the alternative
                            // key.
                            val value = element[name]
                                ?: descriptor.getElementAnnotations(i)
                                    .filterIsInstance<JsonNames>()
                                    .firstOrNull()
                                    ?.names
                                    ?.firstNotNullOfOrNull { element[it] }
                            // key 不存在 → 跳过，交给 data class 默认值
                            if (value != null) {
                                // Each present property is repaired against its own descriptor, so
                                // fixes apply at every level of nesting.
                                put(name, repair(value, elemDesc))
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "⚠️ ${descriptor.serialName}: 期望对象, 实际=$element → null")
                    // The JsonNull is then decoded like any other null. As a property, it can be
                    // coerced to that property's default. At the top level with a non-nullable
                    // type, the decode fails and decodeElement returns null.
                    JsonNull
                }
            }

            StructureKind.MAP -> {
                // A map object is passed through unchanged; its keys and values are not repaired,
                // so value type mismatches only surface in the final decode.
                if (element is JsonObject) element
                else {
                    Log.e(TAG, "⚠️ ${descriptor.serialName}: 期望Map, 实际=$element → {}")
                    JsonObject(emptyMap())
                }
            }

            else -> element
        }
    }

    // ── 按 descriptor.kind 返回默认值 ──

    private fun getDefaultForKind(descriptor: SerialDescriptor): JsonElement {
        // Called only when a non-nullable descriptor meets JsonNull. Classes, objects, enums and
        // any other kind not listed here get JsonNull back.
        return when (descriptor.kind) {
            PrimitiveKind.INT,
            PrimitiveKind.LONG,
            PrimitiveKind.SHORT,
            PrimitiveKind.BYTE -> JsonPrimitive(0)

            PrimitiveKind.FLOAT,
            PrimitiveKind.DOUBLE -> JsonPrimitive(0.0)

            PrimitiveKind.BOOLEAN -> JsonPrimitive(false)

            PrimitiveKind.STRING -> JsonPrimitive("")

            StructureKind.LIST -> JsonArray(emptyList())

            StructureKind.MAP -> JsonObject(emptyMap())

            else -> JsonNull
        }
    }
}
