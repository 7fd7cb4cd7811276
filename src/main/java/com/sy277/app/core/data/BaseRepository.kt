/*
 * Base repository for the app's data classes: it keeps an API service built for the current base
 * URL, pushes results and page states to observers, builds request bodies and wraps several
 * account, points and VIP requests. Most requests put their parameters, keyed first by "api", into
 * a sorted TreeMap and pass it to launchWithParser. That method calls onBefore on the caller's
 * thread, runs the parsed call on the IO dispatcher, then calls onSuccess or onFailure and then
 * onAfter on Main. The user-info methods delegate to CommonHelper.freshUserInfo instead and adapt
 * its callback. init calls refreshApiService, so the service is set up during construction.
 */
package com.sy277.app.core.data

import android.text.TextUtils
import com.sy277.app.BaseApp
import com.sy277.app.config.InviteConfig
import com.sy277.app.core.data.model.BaseResponseVo
import com.sy277.app.core.data.model.community.UserIntegralDataKt
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.inner.OnResponseListener
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.network.IApiService
import com.sy277.app.network.OkGoApiBuilder
import com.sy277.app2.model.CommonHelper
import com.sy277.base.AbsRepository
import com.sy277.event.LiveBus
import com.sy277.http.HttpHelper
import com.sy277.http.URL
import com.sy277.response.api.JPApiHelper
import com.sy277.v31.vip.VipPageDataVo
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * @description App Repository基类
 */
open class BaseRepository : AbsRepository() {
    companion object {
        private const val TAG = "BaseRepository"
    }

    /**
     * Reading this before refreshApiService has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iApiService: IApiService
    var okGoApiBuilder = OkGoApiBuilder()

    /**
     * The last base URL used; refreshApiService compares against it so the service is rebuilt only
     * when the URL changes.
     */
    private var url = ""

    init {
        refreshApiService()
    }

    override fun refreshApiService() {
        val httpUrl = URL.getHttpUrl()
        // A null URL differs from the cached string, so the !! on the next line throws
        // NullPointerException.
        if (url != httpUrl) {
            url = httpUrl!!
            iApiService =
                HttpHelper.getInstance().reCreate(URL.getHttpUrl(), IApiService::class.java)!!
        }
    }

    protected fun sendData(eventKey: Any, t: Any?) {
        sendData(eventKey, null, t)
    }

    /**
     * The tag is passed through to LiveBus; the two-argument overload passes null.
     */
    protected fun sendData(eventKey: Any, tag: String?, t: Any?) {
        LiveBus.getDefault().postEvent(eventKey, tag, t)
    }

    protected fun showPageState(eventKey: Any, state: String) {
        postPageState(eventKey, null, state)
    }

    protected fun showPageState(eventKey: Any, tag: String?, state: String) {
        postPageState(eventKey, tag, state)
    }

    protected fun postPageState(
        eventKey: Any,
        tag: String?,
        state: String
    ) {
        // The tag is appended to the key: eventKey "home" with tag "list" gives "homelist", while
        // a null or empty tag gives "home".
        val key = if (!TextUtils.isEmpty(tag)) eventKey.toString() + tag else eventKey.toString()
        EventBus.getDefault().post(EventCenter<Any>(80000, key, state))
    }

    val aesKeyToken: String
        get() {
            // This is read from BaseApp on each access and not cached here.
            return BaseApp.instance().getAesToken()
        }

    /**
     * @description 特殊接口加密数据
     */
    fun createPostData(params: TreeMap<String, String?>): String {
        // Delegates to the shared okGoApiBuilder, so the TreeMap's sorted key order is what it
        // receives.
        return okGoApiBuilder.createPostData(params)
    }

    /**
     * @description 特殊接口上传图片
     */
    protected fun createPostPicData(data: String): RequestBody {
        return RequestBody.create("text/plain".toMediaType(), data)
    }

    /**
     * @description 特殊接口传入AESKEY
     */
    protected fun createAESToken(): RequestBody {
        return RequestBody.create("text/plain".toMediaType(), aesKeyToken)
    }

    protected fun createPostPicPartData(fileParams: TreeMap<String, File>): List<MultipartBody.Part>? {
        val parts: MutableList<MultipartBody.Part> = ArrayList()
        // Each entry becomes one form part named by its key, with the file's own name. Parts
        // follow the TreeMap's key order, and an empty map yields an empty list, not null.
        for (key in fileParams.keys) {
            // A null file value under a key throws here.
            val file = fileParams[key]!!
            val requestBody: RequestBody = RequestBody.create("multipart/form-data".toMediaType(), file)
            val part = MultipartBody.Part
                .createFormData(key, file.name, requestBody)
            parts.add(part)
        }
        return parts
    }

    /**
     * 获取验证码
     */
    fun getCode(
        mobile: String,
        isCheck: Int,
        cb: OnCallback<String>
    ) {
        val postdata: TreeMap<String, String?> = TreeMap()
        postdata["api"] = "get_code"
        postdata["mobile"] = mobile
        // Only isCheck 4 is remapped: it sends region_id "2" and is_check "3". Any other value is
        // sent as is, so 1 becomes "1".
        if (isCheck == 4) {
            postdata["region_id"] = "2"
            postdata["is_check"] = "3"
        } else {
            postdata["is_check"] = isCheck.toString()
        }
        launchWithParser(postdata, cb)
    }

    /**
     * 登录
     */
    fun mobileLogin(
        mobile: String,
        code: String,
        cb: OnCallback<UserInfoData>
    ) {
        val postdataA: TreeMap<String, String?> = TreeMap()
        postdataA["api"] = "mobile_code_auto_login"
        postdataA["mobile"] = mobile
        postdataA["code"] = code
        postdataA["reg_type"] = "2"
        launchWithParser(postdataA, cb)
    }

    /**
     * 更新用户信息
     */
    fun getUserInfo(uid: Int, token: String?, username: String?) {
        // username is not used, a null token is sent as an empty string, and no callback is given.
        CommonHelper.freshUserInfo(uid, token ?: "", null)
    }

    /**
     * 更新用户信息
     */
    fun getUserInfoWithoutNotification(
        uid: Int,
        token: String?,
        username: String?,
        cb: OnCallback<*>?
    ) {
        // A null or non-matching cb leaves callback null, so the refresh still runs but nothing is
        // reported.
        val callback = cb as? OnCallback<Any?>
        CommonHelper.freshUserInfo(uid, token ?: "") { dataBean ->
            if (callback != null) {
                // onSuccess receives the whole wrapper with state and msg set to "ok", not just
                // the user data.
                val vo = BaseResponseVo<UserInfoData>()
                vo.state = "ok"
                vo.msg = "ok"
                vo.data = dataBean
                callback.onSuccess(vo)
            }
            1
        }
    }

    /**
     * 更新用户信息
     */
    fun getUserInfoCallBack(
        uid: Int,
        token: String?,
        username: String?,
        onResponseListener: OnResponseListener?
    ) {
        CommonHelper.freshUserInfo(uid, token ?: "") {
            if (onResponseListener != null) {
                // This only signals that the refresh finished, using an empty string; the user
                // data is not passed on.
                onResponseListener.onData("")
            }
            1
        }
    }

    /**
     * 获取用户积分信息
     */
    fun getUserIntegral(cb: OnCallback<UserIntegralDataKt>) {
        val postdata: TreeMap<String, String?> = TreeMap()
        postdata["api"] = "get_user_integral"
        launchWithParser(postdata, cb)
    }


    /**
     * @description 获取分享信息
     */
    fun getShareData(tag: String) {
        val postdata: TreeMap<String, String> = TreeMap()
        postdata["api"] = "invite_data"
        postdata["invite_type"] = InviteConfig.invite_type.toString()
        // The result is not returned to the caller. It is handled inside shareDataTask under the
        // given tag.
        CoroutineScope(Dispatchers.IO).launch {
            shareDataTask(tag, postdata)
        }
    }

    fun getPlusPtb(type: Int, cb: OnCallback<String>) {
        val postdata: TreeMap<String, String?> = TreeMap()
        postdata["api"] = "get_vip_ptb"
        postdata["typeid"] = type.toString()
        launchWithParser(postdata, cb)
    }

    fun userVipState(cb: OnCallback<VipPageDataVo>) {
        val postdata: TreeMap<String, String?> = TreeMap()
        postdata["api"] = "vip_card_center"
        launchWithParser(postdata, cb)
    }

    /**
     * 通用的网络请求并解析的方法
     * @param map 公共参数
     * @param cb 回调方法
     */
    inline fun <reified T> launchWithParser(
        map: Map<String, *>,
        cb: OnCallback<T>
    ) {
        // onBefore runs synchronously on the calling thread, before the request starts.
        cb.onBefore()
        // Each call starts a new scope on the IO dispatcher, so the request is not tied to the
        // caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // The reified T lets the helper parse the response data into the caller's type.
            val resp = JPApiHelper.apiCallWithSerialization<T>(map)
            withContext(Dispatchers.Main) {
                // Any state other than "ok" goes to onFailure with the server message, and onAfter
                // runs in both cases.
                if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
                cb.onAfter()
            }
        }
    }

    /** The same request, for the callers that pass the callback first. */
    inline fun <reified T> launchWithParser(cb: OnCallback<T>, map: Map<String, *>) = launchWithParser(map, cb)
}
