package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonNull

/** 可空 Int 宽容，默认值 null */
object LenientIntNullable : LenientSerializer<Int?>(
    delegate = Int.serializer().nullable,
    fallback = JsonNull,
    typeName = "Int?",
)
