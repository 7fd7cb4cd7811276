package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive

/**
 * ============================================================
 *  Singleton Serializer Objects
 * ============================================================
 *
 *  所有单例继承 [LenientSerializer]，仅提供底层序列化器、默认值元素和标签。
 */

/** Boolean 宽容，默认值 false */
object LenientBoolean : LenientSerializer<Boolean>(
    delegate = Boolean.serializer(),
    fallback = JsonPrimitive(false),
    typeName = "Boolean",
)
