package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive

/** Double 宽容，默认值 0.0 */
object LenientDouble : LenientSerializer<Double>(
    delegate = Double.serializer(),
    fallback = JsonPrimitive(0.0),
    typeName = "Double",
)
