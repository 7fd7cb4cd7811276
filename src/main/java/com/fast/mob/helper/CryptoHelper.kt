package com.fast.mob.helper

import java.util.Base64
import org.json.JSONObject

/** The `data` field of a request to the offline web app's API: its parameters as a JSON object, in Base64. */
object CryptoHelper {

    fun buildEncryptedRequest(params: Map<String, String>): String =
        Base64.getEncoder().encodeToString(JSONObject(params).toString().toByteArray(Charsets.UTF_8))
}
