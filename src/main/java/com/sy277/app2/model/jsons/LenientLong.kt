/*
 * Decodes a Long leniently, turning numeric strings into numbers and anything unconvertible into
 * 0.
 */
package com.sy277.app2.model.jsons

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive

object LenientLong : LenientSerializer<Long>(
    Long.serializer(),
    JsonPrimitive(0L),
    "Long"
)
