package com.sy277.stub.server

import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/*
 * Stand-in for the hosts of the in-app browser's pages and of the offline web app (data.json "web"):
 * - POST /fastmob/version and /fastmob/download: the web app's API (form field `data`, the
 *   parameters' JSON in Base64, as com.fast.mob.helper.CryptoHelper writes it), reply
 *   {"status":"ok|err","message":"...","data":...};
 * - GET /mobapp/N.zip: version N's package; /mobapp/V-N.zip: the files of N that differ from V;
 * - GET /page/agreement/.../NAME.html: the agreement pages (user, service, privacy, SDK list);
 * - GET /: a public site's front page (the no-network page fetches it to see that the network is back).
 */

private const val PACKAGE_HOST = "https://d1.gamehub.example/mobapp/"

private class WebAppVersion(val version: Int, val files: Map<String, String>)

private fun webAppVersions(server: StubServer): List<WebAppVersion> =
    server.data.root.getValue("web").jsonObject.getValue("app_versions").jsonArray.map { v ->
        val o = v.jsonObject
        WebAppVersion(o.getValue("version").jsonPrimitive.int, o.getValue("files").jsonObject.mapValues { it.value.jsonPrimitive.content })
    }.sortedBy { it.version }

/** An answer of the web app's API to [action] with the request's form fields. */
fun fastMob(server: StubServer, action: String, form: Map<String, String>): JsonElement {
    val params = try {
        Json.parseToJsonElement(String(Base64.getDecoder().decode(form["data"] ?: ""))).jsonObject
            .mapValues { it.value.jsonPrimitive.content }
    } catch (e: Exception) {
        return fastMobReply("err", "bad data")
    }
    if (params["appid"].isNullOrEmpty()) return fastMobReply("err", "no appid")
    val versions = webAppVersions(server)
    val latest = versions.last()
    return when (action) {
        "version" -> fastMobReply("ok", "", buildJsonObject { put("version", latest.version) })
        "download" -> {
            val have = params["version"]?.toIntOrNull() ?: 0
            val patch = if (have in 1 until latest.version && versions.any { it.version == have }) "$PACKAGE_HOST$have-${latest.version}.zip" else ""
            fastMobReply("ok", "", buildJsonObject {
                put("current", latest.version)
                put("full", "$PACKAGE_HOST${latest.version}.zip")
                put("patch", patch)
            })
        }
        else -> fastMobReply("err", "unknown: $action")
    }
}

private fun fastMobReply(status: String, message: String, data: JsonElement? = null) = buildJsonObject {
    put("status", status)
    put("message", message)
    if (data != null) put("data", data)
}

/** A web app package: NAME is "N.zip" (all of version N) or "V-N.zip" (what N changed since V). */
fun webAppZip(server: StubServer, name: String): MockResponse {
    val versions = webAppVersions(server)
    val range = name.removeSuffix(".zip").split('-').map { it.toIntOrNull() }
    val target = versions.firstOrNull { it.version == range.last() }
    val base = if (range.size == 2) versions.firstOrNull { it.version == range[0] } else null
    if (!name.endsWith(".zip") || target == null || range.size > 2 || (range.size == 2 && base == null)) {
        return MockResponse().setResponseCode(404)
    }
    val bytes = ByteArrayOutputStream()
    ZipOutputStream(bytes).use { zip ->
        for ((path, text) in target.files) {
            if (base?.files?.get(path) == text) continue
            zip.putNextEntry(ZipEntry(path))
            zip.write(text.toByteArray())
            zip.closeEntry()
        }
    }
    return MockResponse().setHeader("Content-Type", "application/zip").setBody(Buffer().write(bytes.toByteArray()))
}

/** The agreement page of the file name that ends [path], or 404. */
fun agreementPage(server: StubServer, path: String): MockResponse {
    val page = server.data.root.getValue("web").jsonObject.getValue("agreements").jsonObject[path.substringAfterLast('/')]
        ?.jsonArray?.map { it.jsonPrimitive.content } ?: return MockResponse().setResponseCode(404)
    val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${page[0]}</title></head>" +
        "<body><h3>${page[0]}</h3><p>${page[1]}</p></body></html>"
    return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
}

/** A public site's front page. */
fun frontPage(): MockResponse =
    MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<!DOCTYPE html><html><body>ok</body></html>")
