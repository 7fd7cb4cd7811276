/*
 * Builds lenient serializers from a reified type. lenientObject makes T nullable, so a mismatched
 * value becomes null. lenientList checks only that the outer value is an array and falls back to
 * an empty list.
 */
@file:JvmName("LenientSerializerKt")

package com.sy277.app2.model.jsons

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.serializer

/**
 * 轻量级安全序列化器 - 为常用类型简化定义
 */
inline fun <reified T : Any> lenientObject(): KSerializer<T?> {
    val nullableSerializer = serializer<T>().nullable
    return LenientSerializer(
        delegate = nullableSerializer,
        fallback = JsonNull,
        typeName = "${T::class.simpleName}?"
    )
}

inline fun <reified T : Any> lenientList(): KSerializer<List<T>> {
    // The elements are decoded by T's own serializer, without coercion.
    val serializer = ListSerializer(serializer<T>())
    return LenientSerializer(
        delegate = serializer,
        fallback = JsonArray(emptyList()),
        typeName = "List<${T::class.simpleName}>"
    )
}
