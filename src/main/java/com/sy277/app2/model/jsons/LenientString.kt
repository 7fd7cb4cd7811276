/*
 * Decodes a String leniently: numbers and booleans become their text, and anything else falls back
 * to an empty string.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive

object LenientString : LenientSerializer<String>(
    String.serializer(),
    JsonPrimitive(""),
    "String"
)
