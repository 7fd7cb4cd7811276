package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray

/** 数字列表宽容，默认值 [] */
object LenientIntList : LenientSerializer<List<Int>>(
    delegate = ListSerializer(Int.serializer()),
    fallback = JsonArray(emptyList()),
    typeName = "List<Int>",
)
