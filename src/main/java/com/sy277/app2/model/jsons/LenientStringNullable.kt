/*
 * Decodes an optional String: null is kept, numbers and booleans become text, and arrays or
 * objects become null.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonNull

object LenientStringNullable : LenientSerializer<String?>(
    String.serializer().nullable,
    JsonNull,
    "String?"
)
