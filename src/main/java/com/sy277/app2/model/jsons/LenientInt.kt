package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive

/** Int 宽容，默认值 0 */
object LenientInt : LenientSerializer<Int>(
    delegate = Int.serializer(),
    fallback = JsonPrimitive(0),
    typeName = "Int",
)
