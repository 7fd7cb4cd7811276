/*
 * Parses JSON text into an object or array, returning an empty one when the text is malformed or
 * the root has the other shape.
 */
package kotlinx.serialization.json

object JsonHelper {
    fun parse(json: String): JsonObject {
        return try {
            Json.parseToJsonElement(json).safeObject()
        } catch (e: Exception) {
            JsonObject(emptyMap())
        }
    }

    fun parseArray(json: String): JsonArray {
        return try {
            Json.parseToJsonElement(json).safeArray()
        } catch (e: Exception) {
            JsonArray(emptyList())
        }
    }
}
