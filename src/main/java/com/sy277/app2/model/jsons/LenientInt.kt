package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive

/** Int 宽容，默认值 0 */
object LenientInt : LenientSerializer<Int>(
    surrogate = Int.serializer(),
    defaultElement = JsonPrimitive(0),
    label = "Int",
)
