/*
 * Wraps a set of server endpoints behind one lazily created singleton. Each method appends a fixed
 * path to the inherited url, sends the request synchronously through the shared HttpHelper client
 * and parses the body with GlobalLenientParser into CR. Apart from the plain GET for recharge
 * activities, every method follows the same order: it fills a string map with endpoint fields,
 * passes the map to addCommonParams with a sign flag derived from the path, encrypts the map and
 * posts the result as the form fields ua and data. A body code of 200 hands msg and data to a
 * callback or to RechargeVM, and any other code only shows a toast for a non-blank msg. Transport
 * failures and exceptions report false with a localized failure text in every method whose
 * callback takes isSuccess.
 */
package com.sy277.app2.apiv2

import android.util.Log
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.ui.email.BindEmailData
import com.sy277.app.ui.email.BindParams
import com.sy277.app.ui.pay.RechargeVM
import com.sy277.app.utils.YQ277DeviceHelper
import com.sy277.app2.apiv2.model.RaChildData
import com.sy277.app2.apiv2.model.RaData
import com.sy277.app2.apiv2.model.SimpleGame
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.response.api.CR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import okhttp3.FormBody
import okhttp3.Request

/**
 * The private constructor means the only instance comes from the lazy property in the companion,
 * and url and addCommonParams are inherited from ApiV2Core.
 */
class ApiV2Manager private constructor() : ApiV2Core() {

    companion object {
        /**
         * Returns the same object as the property, so Kotlin and Java callers share one instance.
         */
        fun getInstance(): ApiV2Manager = instance

        /**
         * Without this rename the property getter would compile to getInstance() and clash on the
         * JVM with the function above.
         */
        @get:JvmName("lazyInstance")
        val instance: ApiV2Manager by lazy {
            ApiV2Manager()
        }
    }

    private val apiRechargeHuodong1 = "Activityconf/paytype"

    /**
     * Fetches recharge activity settings and publishes the enabled entries through RechargeVM
     * rather than through a callback.
     */
    suspend fun getRechargeHuodong1() {
        // This is a plain GET with no form body, so neither addCommonParams nor encryption is
        // applied here.
        val request: Request =
            Request.Builder()
                .url(url + apiRechargeHuodong1)
                .get()
                .build()
        try {
            // execute() blocks the current thread until the response arrives, and no dispatcher
            // switch happens before it, so the caller's coroutine context decides which thread
            // waits.
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                // string() reads the whole body at once; a null body throws here and lands in the
                // catch below.
                val rawJson = response.body!!.string()
                Log.e("GoogleSignIn", "doRequest: $rawJson")
                // The response is closed right after reading, before parsing and any UI work.
                response.close()

                // If the lenient parse returns null, a freshly built CR() stands in so that the
                // code check below still runs.
                val errorResponse = GlobalLenientParser.parse<CR<List<RaData>?>>(rawJson) ?: CR()
                // On a non-200 code isGetHDList is left unchanged and hdList is not touched.
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    val msg = errorResponse.msg
                    val data = errorResponse.data
                    // The flag is set before the list is checked, so it becomes true even when
                    // data is null or empty.
                    RechargeVM.isGetHDList = true
                    data?.let {
                        // A null or empty data list leaves hdList.value at its previous value.
                        if (data.isNotEmpty()) {
                            val hdList: MutableList<RaChildData> = ArrayList()
                            for (datum in data) {
                                // Example: entries with status 1, 0, 1 yield a list holding the
                                // first and third data objects. If no entry has status 1, an empty
                                // list is still published.
                                if (datum.status == 1) {
                                    hdList.add(datum.data)
                                }
                            }
                            RechargeVM.hdList.value = hdList
                        }
                    }
                }
                // Returning here skips the shared handling below, which therefore runs only for
                // non-2xx HTTP responses.
                return
            }
            // Only non-2xx HTTP statuses reach this point, and their body is not read.
            response.close()
            I18nHelper.getStr(R.string.hc_request_failed)
            // Both failure paths still set the flag, so it ends up true after a non-2xx response
            // or a thrown exception.
            RechargeVM.isGetHDList = true
        } catch (e: Exception) {
            e.printStackTrace()
            I18nHelper.getStr(R.string.hc_request_failed)
            RechargeVM.isGetHDList = true
        }
    }

    private val apiRecentPlayedGame = "Usergame/recentlyPlaying"

    /**
     * Posts only the common parameters and hands a non-empty SimpleGame list to cb on the main
     * thread. A null or empty list, a non-200 code, an HTTP failure or an exception returns
     * without invoking cb.
     */
    suspend fun getRecentPlayedGameList(cb: (List<SimpleGame>) -> Unit) {
        // The path starts with Usergame/, so needSign is true. Every method below repeats this
        // test on its own path: for example, Userlogin/google gives false and Emailbind/email
        // gives true.
        val needSign = !(apiRecentPlayedGame.startsWith("Userlogin/"))
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        addCommonParams(needSign, maps)
        // Encryption runs after addCommonParams, so whatever that call adds to the map becomes
        // part of the encrypted data field.
        val data = ApiV2EncryptHelper.encrypt(maps)

        // Every encrypted request uses this two-field form: a fixed ua of android and the
        // encrypted string as data.
        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiRecentPlayedGame)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.e("GoogleSignIn", "doRequest: $rawJson")
                response.close()

                val errorResponse = GlobalLenientParser.parse<CR<List<SimpleGame>?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    val errorMsg = errorResponse.msg
                    val errorData = errorResponse.data
                    errorData?.let {
                        if (errorData.isNotEmpty()) {
                            // Only this method switches dispatchers, so here cb runs on the main
                            // thread even though the request ran on the caller's thread.
                            withContext(Dispatchers.Main) {
                                cb(errorData)
                            }
                        }
                    }
                }
                return
            }
            response.close()
            I18nHelper.getStr(R.string.hc_request_failed)
        } catch (e: Exception) {
            e.printStackTrace()
            I18nHelper.getStr(R.string.hc_request_failed)
        }
    }

    //配置用户登录
    private val apiGoogleSignIn = "Userlogin/google"

    //用户登录/注册
    suspend fun googleSignIn(
        email: String,
        idToken: String,
        cb: suspend (isSuccess: Boolean, msg: String, data: JsonElement?) -> Unit
    ) {
        // A Gmail address, a Google ID token and a fixed device type are the endpoint fields.
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        maps["gmail"] = email
        maps["id_token"] = idToken
        maps["device_type"] = "android"

        val apiPath = apiGoogleSignIn
        // The path has the Userlogin/ prefix, so needSign is false for this login call.
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.d("GoogleSignIn", "doRequest: ${response.code}")
                response.close()

                // data stays an untyped JsonElement, and cb decides how to read it.
                val errorResponse = GlobalLenientParser.parse<CR<JsonElement?>>(rawJson) ?: CR()
                // A non-200 code shows msg as a toast when it is non-blank and returns without
                // calling cb.
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    // cb is a suspend function invoked on the coroutine that made the request,
                    // with no switch to the main thread.
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            response.close()
            // A non-2xx HTTP status arrives here, and cb receives the localized failure text with
            // null data.
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception from execute() or a null body ends with the same failure result as a
            // non-2xx status.
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }

    //配置邮箱验证码
    private val apiSencEmailVerifyCode = "Userlogin/getEmailCode"

    //接送邮箱验证码
    suspend fun sendEmailVerifyCode(
        email: String,
        cb: suspend (isSuccess: Boolean, msg: String, data: JsonElement?) -> Unit
    ) {
        // The email and a fixed platform value are the endpoint fields.
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        maps["email"] = email
        maps["platform"] = "277sy"

        val apiPath = apiSencEmailVerifyCode
        // Userlogin/getEmailCode has the Userlogin/ prefix, so needSign is false.
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            // isSuccessful covers HTTP codes 200 to 299; the server's own code inside the body is
            // checked separately below.
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.e("GoogleSignIn", "doRequest: $rawJson")
                response.close()

                val errorResponse = GlobalLenientParser.parse<CR<JsonElement?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            response.close()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }

    //配置邮箱登录
    private val apiEmailSignIn = "Userlogin/email"

    //邮箱登录
    suspend fun emailSignIn(
        email: String,
        code: String,
        cb: suspend (isSuccess: Boolean, msg: String, data: JsonElement?) -> Unit
    ) {
        // The email and the verification code are the only endpoint fields.
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        maps["email"] = email
        maps["code"] = code

        val apiPath = apiEmailSignIn
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.d("GoogleSignIn", "doRequest: ${response.code}")
                response.close()

                // Parsing and branching match googleSignIn; only the path and the fields differ.
                val errorResponse = GlobalLenientParser.parse<CR<JsonElement?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            response.close()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }

    //配置闪验登录
    private val apiShanYanSignIn = "Userlogin/mobile_token_auto_login"

    //闪验登录
    suspend fun shanYanSignIn(
        phone: String,
        token: String,
        appid: String,
        cb: suspend (isSuccess: Boolean, msg: String, data: JsonElement?) -> Unit
    ) {
        // The phone number, token and appid supplied by the caller are sent under shanyan_ keys.
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        maps["shanyan_phone"] = phone
        maps["shanyan_token"] = token
        maps["shanyan_appid"] = appid
        // The device id is read from BaseApp.instance() at call time, so this method needs the
        // application object to exist already.
        maps["shanyan_deviceid"] = YQ277DeviceHelper.getAndroidId(BaseApp.instance())

        val apiPath = apiShanYanSignIn
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.d("GoogleSignIn", "doRequest: ${response.code}")
                response.close()

                // On code 200, cb receives msg and the raw JsonElement data, which may be null.
                val errorResponse = GlobalLenientParser.parse<CR<JsonElement?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            response.close()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }

    //配置绑定邮箱/谷歌
    private val apiBindEmail = "Emailbind/email"
    /**
     * bind uses this path whenever the email-and-code pair in params is incomplete.
     */
    private val apiBindGoogle = "Emailbind/google"

    //配置绑定邮箱验证码
    private val apiBindSendEmail = "Emailbind/getEmailCode"

    //发送验证码
    suspend fun sendBindEmailVerirficationCode(
        email: String,
        cb: suspend (isSuccess: Boolean, msg: String, data: JsonElement?) -> Unit
    ) {
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        // Example: a blank email sends scene old with no email key, while a non-blank email sends
        // scene new together with the address.
        maps["scene"] = if (email.isBlank()) "old" else "new"
        if (!email.isBlank()) {
            maps["email"] = email
        }

        val apiPath = apiBindSendEmail
        // Emailbind/ paths do not start with Userlogin/, so needSign is true for every
        // bind-related request.
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.e("GoogleSignIn", "doRequest: $rawJson")
                response.close()

                // On success cb receives msg and data without further checks.
                val errorResponse = GlobalLenientParser.parse<CR<JsonElement?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            response.close()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }

    //执行绑定邮箱操作
    suspend fun bind(
        old: BindParams?,
        params: BindParams,
        cb: suspend (isSuccess: Boolean, msg: String, data: BindEmailData?) -> Unit
    ) {
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()

        // Both fields must be non-blank. For example, an email with a blank code falls through to
        // the Google route and sends params.idToken instead.
        val isBindEmailAction = params.email.isNotBlank() && params.code.isNotBlank()
        val apiPath = if (isBindEmailAction) apiBindEmail else {
            apiBindGoogle
        }
        if (isBindEmailAction) {
            //绑定邮箱需要的参数
            maps["email"] = params.email
            maps["code"] = params.code
        } else {
            //绑定谷歌需要的参数
            maps["device_type"] = "android"
            maps["id_token"] = params.idToken
            // redirect_uri is always sent, set to an empty string.
            maps["redirect_uri"] = ""
        }

        //添加旧数据参数（可选）
        if (old != null) {
            // This block picks code verification when old.code is non-blank and the Google fields
            // otherwise, regardless of which route params selected.
            if (old.code.isNotBlank()) {
                maps["old_verify_type"] = "code"
                maps["old_code"] = old.code
            } else {
                maps["old_verify_type"] = "google"
                maps["old_device_type"] = "android"
                maps["old_id_token"] = old.idToken
                maps["old_redirect_uri"] = ""
            }
        }

        // needSign is computed after the route is chosen, and both Emailbind paths give true.
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.e("GoogleSignIn", "doRequest: $rawJson")
                response.close()

                // The body is parsed straight into BindEmailData, so cb receives a typed object or
                // null.
                val errorResponse = GlobalLenientParser.parse<CR<BindEmailData?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            // A non-2xx status reports failure with null BindEmailData.
            response.close()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }


    //KV存储
    private val apiSet = "Advert/setValue"
    private val apiGet = "Advert/getValue"

    //保存数据
    suspend fun kvSet(
        key: String, value: String,
        ttl: Int, cb: suspend (isSuccess: Boolean, msg: String, data: JsonElement?) -> Unit
    ) {
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        maps["key"] = key
        maps["value"] = value
        // ttl is sent as its decimal text; for example, 3600 becomes the string 3600.
        maps["ttl"] = ttl.toString()

        val apiPath = apiSet
        // The path has the Advert/ prefix, so needSign is true for both KV calls.
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.e("GoogleSignIn", "doRequest: $rawJson")
                response.close()

                // On code 200, cb receives whatever JsonElement the server returns as data.
                val errorResponse = GlobalLenientParser.parse<CR<JsonElement?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            response.close()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }

    //获取数据
    suspend fun kvGet(
        key: String,
        cb: suspend (isSuccess: Boolean, msg: String, data: String?) -> Unit
    ) {
        // The key is the only endpoint field.
        val maps: MutableMap<String, String> = mutableMapOf<String, String>()
        maps["key"] = key

        val apiPath = apiGet
        val needSign = !(apiPath.startsWith("Userlogin/"))
        addCommonParams(needSign, maps)
        val data = ApiV2EncryptHelper.encrypt(maps)

        val formBody = FormBody.Builder()
            .add("ua", "android")
            .add("data", data)
            .build()

        val request = Request.Builder()
            .url(url + apiPath)
            .post(formBody)
            .build()

        try {
            val response = HttpHelper.getInstance().httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val rawJson = response.body!!.string()
                Log.e("GoogleSignIn", "doRequest: $rawJson")
                response.close()

                // data is parsed as a nullable String, so cb can receive isSuccess true together
                // with null data.
                val errorResponse = GlobalLenientParser.parse<CR<String?>>(rawJson) ?: CR()
                if (errorResponse.code != 200) {
                    if (errorResponse.msg.isNotBlank()) {
                        ToastT.show(errorResponse.msg)
                    }
                } else {
                    cb(
                        true,
                        errorResponse.msg,
                        errorResponse.data
                    )
                }
                return
            }
            response.close()
            // Failure here uses the same localized text as every other method, with null data.
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        } catch (e: Exception) {
            e.printStackTrace()
            cb(false, I18nHelper.getStr(R.string.hc_request_failed), null)
        }
    }
}
