/*
 * Null-tolerant readers for kotlinx JSON trees. safe fetches a member that is present and not
 * JsonNull. Each typed reader returns its default when the element is not a primitive, is
 * JsonNull, or its text does not parse, so reads chain like obj.safe(k)?.safeInt() without try
 * blocks.
 */
package kotlinx.serialization.json

import java.math.BigDecimal

/**
 * 安全获取 JsonElement, 防止 Key 不存在或为 null 导致崩溃
 */
fun JsonObject.safe(key: String?): JsonElement? {
    // A null key returns null before any lookup.
    return this[key ?: return null]?.takeIf { it !is JsonNull }
}

/**
 * 安全获取 BigDecimal
 * 逻辑: 兼容 String/Int/Double 类型，转换失败返回默认值
 */
fun JsonElement.safeBigDecimal(default: BigDecimal = BigDecimal.ZERO): BigDecimal {
    val content = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: return default
    return content.toBigDecimalOrNull() ?: default
}

/**
 * 安全获取 Int
 */
fun JsonElement.safeInt(default: Int = 0): Int {
    val content = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: return default
    // Decimal text falls back through BigDecimal, so "3.9" becomes 3.
    return content.toIntOrNull() ?: content.toBigDecimalOrNull()?.toInt() ?: default
}

/**
 * 安全获取 Long
 */
fun JsonElement.safeLong(default: Long = 0L): Long {
    val content = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: return default
    return content.toLongOrNull() ?: content.toBigDecimalOrNull()?.toLong() ?: default
}

/**
 * 安全获取 Double
 */
fun JsonElement.safeDouble(default: Double = 0.0): Double {
    val content = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: return default
    return content.toDoubleOrNull() ?: default
}


/**
 * 安全获取 String
 */
fun JsonElement.safeString(default: String = ""): String {
    // Quoted and unquoted primitives both yield their raw text, so 5 becomes "5".
    return (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: return default
}

/**
 * 安全获取 Boolean
 */
fun JsonElement.safeBoolean(default: Boolean = false): Boolean {
    val content = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: return default
    // Only exact "true" or "false" are accepted, so "1" or "TRUE" give the default.
    return content.toBooleanStrictOrNull() ?: default
}

/**
 * 安全获取 JsonObject
 */
fun JsonElement.safeObject(): JsonObject {
    return this as? JsonObject ?: JsonObject(emptyMap())
}

/**
 * 安全获取 JsonArray
 */
fun JsonElement.safeArray(): JsonArray {
    return this as? JsonArray ?: JsonArray(emptyList())
}
