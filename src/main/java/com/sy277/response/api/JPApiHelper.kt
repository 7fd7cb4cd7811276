/*
 * Sends the app's POST requests through a Retrofit service and turns each reply body into an RR
 * result. initApi must run first, because it fills the lateinit Retrofit and service fields that
 * do277Post and doPost use. apiCallWithSerialization runs a call on the IO dispatcher, reads the
 * body as text, parses it leniently, and maps every failure to an "err" RR with a localized
 * message. Session-expired and real-name replies also queue a jump task with JumpQueueManager.
 */
package com.sy277.response.api

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.http.URL
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import retrofit2.Retrofit

object JPApiHelper {
    lateinit var mRetrofit: Retrofit
    lateinit var mApiService: JPApiService

    /**
     * Each of these fields, and the two getters below, hands out one of only two task instances;
     * the extra names are aliases.
     */
    @JvmField val loginJumpTask: JumpQueueManager.JumpTask = com.sy277.response.api.LoginJumpTask
    @JvmField val LoginJumpTask = loginJumpTask
    @JvmField val JPApiHelperLoginTask = loginJumpTask
    @JvmField val smrzJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
    @JvmField val SmrzJumpTask = smrzJumpTask
    @JvmField val realNameJumpTask = smrzJumpTask
    @JvmField val JPApiHelperRealNameTask = smrzJumpTask

    fun getSessionExpiredJumpTask() = loginJumpTask

    fun getRealNameJumpTask() = smrzJumpTask

    /**
     * Must be called before any request; otherwise the lateinit fields throw when they are first
     * read.
     */
    fun initApi() {
        mRetrofit = Retrofit.Builder()
            .baseUrl(URL.REQUEST_URL)
            .client(HttpHelper.getInstance().httpClient)
            .build()
        mApiService = mRetrofit.create(JPApiService::class.java)
    }

    suspend fun do277Post(param: Map<*, *>): ResponseBody {
        // A missing "api" key becomes an empty query value; the whole map, "api" included, is
        // still passed on to build the data field.
        return mApiService.do277Post(param["api"]?.toString() ?: "", Http277.createPostData(param))
    }

    suspend fun doPost(param: TreeMap<String, String>): ResponseBody {
        return mApiService.do277Post(param["api"] ?: "", Http277.createPostData(param))
    }

    suspend inline fun <reified T> apiCallWithSerialization(param: Map<*, *>): RR<T> =
        apiCallWithSerialization<T> { do277Post(param) }

    /**
     * Cancellation is not rethrown here: it returns an "err" RR with the cancel text, like any
     * other failure of the call.
     */
    suspend inline fun <reified T> apiCallWithSerialization(noinline call: suspend CoroutineScope.() -> ResponseBody): RR<T> {
        return withContext(Dispatchers.IO) {
            val res = try {
                call()
            } catch (e: CancellationException) {
                return@withContext RR("err", I18nHelper.getStr(
                    R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_request_failed_check_network),
                )
            }

            // Read the whole body as a string first
            val jsonStr = try {
                // use closes the reader once the text is read; a read error yields null and ends
                // in the parse-failed result below.
                res.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}")
                null
            }

            // Parse in two steps: string to JsonElement, then JsonElement to RR<T>
            val data: RR<T>? = jsonStr?.let { str ->
                val parsedElement = try {
                    GlobalLenientParser.json.parseToJsonElement(str)
                } catch (e: Exception) {
                    Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
                    return@let null
                }

                // A reply that is valid JSON but does not fit RR<T> also becomes null, so it gets
                // the parse-failed message too.
                try {
                    GlobalLenientParser.decodeElement(
                        parsedElement,
                        RR.serializer(serializer<T>()).nullable
                    )
                } catch (e: Exception) {
                    null
                }
            }

            // Reading or parsing failed
            val rr = data ?: return@withContext RR(
                "err",
                I18nHelper.getStr(R.string.hc_data_parse_failed),
            )

            // Any msg containing this localized text counts as a real-name prompt, besides the
            // exact "no_idcard" codes.
            val ssNologin = I18nHelper.getStr(R.string.hc_register_real_name)
            // This is checked before real-name, so a reply with state "ok" and msg "no_login" goes
            // to login, while state "ok" with msg "no_idcard" goes to real-name.
            if (rr.state == "no_login" || rr.msg == "no_login") {
                // Session expired: log out and open the auth screen
                JumpQueueManager.add("LOGIN", loginJumpTask)
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_session_expired))

            } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(ssNologin)) {

                // Real-name verification required
                JumpQueueManager.add("SMRZ", smrzJumpTask)
                // The server reply is dropped; callers only see the localized not-verified text.
                return@withContext RR<T>("err", I18nHelper.getStr(R.string.hc_not_verified))
            }
            // Any other reply, including other error states, is returned as decoded.
            return@withContext rr
        }
    }

    /** Parses a reply text as RR<T>; null when it is no such reply. */
    inline fun <reified T> getJsonBean(json: String): RR<T>? = GlobalLenientParser.decode<RR<T>>(json)

    /**
     * Returns null for bad JSON syntax, after logging it, and for any Throwable during decoding;
     * the inner return null leaves the function directly.
     */
    fun javaParsePayInfo(str: String): PayInfoData? {


        return try {
            val element = try {
                GlobalLenientParser.json.parseToJsonElement(str)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
                return null
            }
            GlobalLenientParser.decodeElement(
                element,
                PayInfoData.serializer()
            )
        } catch (e: Throwable) {
            null
        }
    }
}
