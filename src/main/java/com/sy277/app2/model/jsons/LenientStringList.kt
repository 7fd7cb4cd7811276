/*
 * Decodes a list of strings, replacing null, an object or a primitive with an empty list; the
 * elements themselves are not coerced.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray

object LenientStringList : LenientSerializer<List<String>>(
    ListSerializer(String.serializer()),
    JsonArray(emptyList()),
    "List<String>"
)
