/*
 * Performs the network calls for the local web app: version and download checks sent as encrypted
 * form POSTs, and fetching and unpacking zip archives. Each public method starts its own thread
 * and reports through ApiCallback on that background thread. Server replies go through Resp.parse.
 * A status other than ok, or null data, becomes an error carrying the server message or a
 * localized fallback text. The instance is a lazily created singleton, guarded by double-checked
 * locking.
 */
package com.fast.mob.helper

import com.fast.mob.model.DataDownload
import com.fast.mob.model.DataVersion
import com.fast.mob.model.Resp
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.zip.ZipInputStream

class ApiHelper private constructor() {
    companion object {
        @Volatile
        private var instance: ApiHelper? = null
        @JvmStatic
        fun getInstance(): ApiHelper {
            return instance ?: synchronized(this) {
                instance ?: ApiHelper().also { instance = it }
            }
        }
    }

    /**
     * Success and failure listener. downloadZip reports a non-2xx response as onSuccess(false)
     * rather than onError.
     */
    interface ApiCallback<T> {
        fun onSuccess(result: T)
        fun onError(e: Exception)
    }

    /**
     * Client for the API POSTs; downloadZip uses the separate client from getDownloadClient.
     */
    private val client: OkHttpClient = FastMobHelper.getClient()


    /**
     * Posts the common parameters to the version endpoint. Any exception, including parse
     * failures, is delivered as onError.
     */
    fun getVersion(callback: ApiCallback<DataVersion>) {
        Thread {
            try {
                // 发送POST请求
                val response = postRequest(ProjectHelper.apiVersionUrl, ProjectHelper.getParams())

                // 解析响应
                val resp =
                    Resp.parse(response)
                if (!"ok".equals(resp.status) || resp.data == null) {
                    var msg = resp.message
                    if (msg.isEmpty()) {
                        msg = I18nHelper.getStr(R.string.hc_get_version_failed)
                    }
                    notifyError(callback, msg)
                    return@Thread
                }

                // 解析业务数据
                val versionData = DataVersion.parse(resp.data)
                notifySuccess(callback, versionData)
            } catch (e: Exception) {
                notifyError(callback, e)
            }
        }.start()
    }

    /**
     * 检查下载
     */
    fun checkDownload(currentVersion: String, callback: ApiCallback<DataDownload>) {
        Thread {
            try {
                val params = ProjectHelper.getParams()
                // Adds the caller's version to the common parameters, so getParams must return a
                // mutable map.
                params["version"] = currentVersion

                // 发送POST请求
                val response = postRequest(ProjectHelper.apiDownloadUrl, params)

                // 解析响应
                val resp =
                    Resp.parse(response)
                if (!"ok".equals(resp.status) || resp.data == null) {
                    var msg = resp.message
                    if (msg.isEmpty()) {
                        msg = I18nHelper.getStr(R.string.hc_check_download_failed)
                    }
                    notifyError(callback, msg)
                    return@Thread
                }

                // 解析业务数据
                val downloadData = DataDownload.parse(resp.data)
                notifySuccess(callback, downloadData)
            } catch (e: Exception) {
                notifyError(callback, e)
            }
        }.start()
    }


    /**
     * 发送POST请求
     */
    @Throws(IOException::class)
    private fun postRequest(url: String, params: Map<String, String>): String {
        // All parameters are encrypted into one form field named data. A non-2xx status throws
        // IOException, which the calling thread turns into onError, and use closes the response
        // after the body is read as a string.
        return client.newCall(
            Request.Builder()
                .url(url)
                .post(
                    FormBody.Builder()
                        .add("data", CryptoHelper.buildEncryptedRequest(params))
                        .build()
                )
                .build()
        ).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP " + response.code + ": " + response.message)
            }
            return response.body!!.string()
        }
    }

    /**
     * 在线文件解压
     *
     * @param dst 解压到的地址
     * @param url 压缩包的url地址
     */
    fun downloadZip(dst: File, url: String, cb: ApiCallback<Boolean>?) {
        Thread {
            try {
                FastMobHelper.getDownloadClient().newCall(
                    Request.Builder().get().url(url).build()
                ).execute().use { rsp ->
                    if (!rsp.isSuccessful) {
                        cb?.onSuccess(false)
                        return@Thread
                    }
                    // Entries are streamed straight from the response body without saving the
                    // archive first, and entry names are decoded as UTF-8.
                    ZipInputStream(rsp.body!!.byteStream(), StandardCharsets.UTF_8).use { zis ->
                        val bs = ByteArray(8 * 1024)
                        while (true) {
                            val ze = zis.nextEntry ?: break
                            val file = File(dst, ze.name)
                            // skip entries that would be written outside dst
                            if (!file.canonicalPath.startsWith(dst.canonicalPath + File.separator)) {
                                zis.closeEntry()
                                continue
                            }
                            if (ze.isDirectory) {
                                file.mkdirs()
                            } else {
                                // Parent folders are created because an archive may list a file
                                // before its directory entry.
                                file.parentFile?.mkdirs()
                                file.outputStream().use { os ->
                                    var len = zis.read(bs)
                                    // read returns -1 at the end of the current entry, which ends
                                    // the copy loop.
                                    while (len > 0) {
                                        os.write(bs, 0, len)
                                        len = zis.read(bs)
                                    }
                                }
                            }
                            zis.closeEntry()
                        }
                    }
                    // Reached only after every entry is written; an IO error skips it and calls
                    // onError instead.
                    cb?.onSuccess(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cb?.onError(e)
            }
        }.start()
    }


    /**
     * These wrappers invoke the callback directly on the current worker thread.
     */
    private fun <T> notifySuccess(callback: ApiCallback<T>, result: T) {
        callback.onSuccess(result)
    }

    private fun <T> notifyError(callback: ApiCallback<T>, e: Exception) {
        callback.onError(e)
    }

    private fun <T> notifyError(callback: ApiCallback<T>, message: String) {
        callback.onError(Exception(message))
    }
}
