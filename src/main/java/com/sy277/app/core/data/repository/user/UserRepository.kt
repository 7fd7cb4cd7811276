/*
 * Sends the user centre's requests in three ways. Most call cb.onBefore on the caller's thread,
 * then start a coroutine on the IO dispatcher that runs a launch helper with the map. The icon
 * upload goes through the Rx service as a multipart form with a subscriber, and destroyUser uses
 * launchWithParser. Every map carries an api entry that names the call.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.activity.ActivityInfoKt
import com.sy277.app.core.data.model.user.CurrencyDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.http.rx.RxSchedulers
import com.sy277.http.URL
import com.sy277.app1.model.exchange.ExchangeDataVo
import com.sy277.app1.model.exchange.ExchangeItemDataVo
import com.sy277.app1.model.me.CouponNumInfo
import com.sy277.app1.model.me.ExtendsDataVo
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.v30.welfare.WelfareListBean
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The user centre's requests: currencies, welfare, nickname and icon, exchange codes, the "me"
 * page's extras, coupon count and the games that stop service.
 */
class UserRepository : BaseRepository() {

    /**
     * Each call makes a new scope on Dispatchers.IO; no Job is kept or returned.
     */
    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.IO).launch(block = block)
    }

    fun getCurrencyListData(type: Int, cb: OnCallback<List<CurrencyDataKt>?>) {
        val map = TreeMap<String, Any>()
        map["api"] = "get_currency_list"
        map["type"] = type.toString()
        // onBefore runs synchronously before the coroutine is started, so it comes before any
        // result callback from that coroutine.
        cb.onBefore()
        launch { launchCurrencyList(cb, map) }
    }

    fun getBenefitListData(type: Int, cb: OnCallback<WelfareListBean?>) {
        // The map is keyed by Any, but all its keys are Strings, so TreeMap orders them by String
        // comparison.
        val map = TreeMap<Any, Any>()
        map["api"] = "get_benefit_list"
        map["type"] = type.toString()
        cb.onBefore()
        launch { benefitListLaunch(cb, map) }
    }

    fun modifyNickName(nickname: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "user_nick_apply"
        map["nickname"] = nickname
        cb.onBefore()
        launch { ModifyNickNameLaunch(cb, map)() }
    }

    /**
     * The icon goes as the "icon" part of the multipart form; the reply's msg is the new icon.
     */
    fun uploadUserIcon(localPathFile: File, cb: OnCallback<*>) {
        val params = TreeMap<String, String>()
        params["api"] = "user_icon_apply"
        val files = TreeMap<String, File>()
        files["icon"] = localPathFile
        // TreeMap(params) copies the map into the String? type that the post-data builder takes.
        // params itself still goes to the URL and to the subscriber.
        addDisposable(
            iApiService.postClaimDataWithPic(
                URL.getHttpRequestApi(params),
                createPostPicData(createPostData(TreeMap<String, String?>(params))),
                createAESToken(),
                createPostPicPartData(files)
            ).compose(RxSchedulers.io_main())
                .subscribeWith(UploadUserIconSubscriber(params, cb).addListener(cb))
        )
    }

    fun exchangeActivate(code: String, cb: OnCallback<List<ExchangeDataVo>?>) {
        val map = TreeMap<String, Any?>()
        map["api"] = "exchange_activate"
        map["code"] = code
        cb.onBefore()
        launch { exchangeActivateCall(cb, map) }
    }

    /**
     * Decodes the exchange_activate reply into a list of ExchangeDataVo through JPApiHelper.
     */
    internal suspend fun exchangeActivateFetch(map: TreeMap<String, Any?>): RR<List<ExchangeDataVo>> =
        JPApiHelper.apiCallWithSerialization<List<ExchangeDataVo>>(map)

    internal fun exchangeActivateCallback(resp: RR<List<ExchangeDataVo>>, cb: OnCallback<List<ExchangeDataVo>?>) {
        // onSuccess only for state "ok", otherwise onFailure with msg; onAfter follows either
        // outcome.
        if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
        cb.onAfter()
    }

    fun exchangeList(cb: OnCallback<List<ExchangeItemDataVo>?>) {
        val map = TreeMap<String, Any?>()
        map["api"] = "exchange_list"
        cb.onBefore()
        launch { exchangeListCall(cb, map) }
    }

    fun getExtendsInfo(cb: OnCallback<ExtendsDataVo?>) {
        val map = TreeMap<String, Any>()
        map["api"] = "get_extends_info"
        cb.onBefore()
        launch { loadExtendsInfo(cb, map) }
    }

    fun getCouponCount(cb: OnCallback<CouponNumInfo?>) {
        val map = TreeMap<String, Any?>()
        map["api"] = "get_coupon_count"
        cb.onBefore()
        launch { couponCountLaunch(cb, map) }
    }

    /** Deletes the logged-in account on the server. */
    fun destroyUser(cb: OnCallback<String?>) {
        // Unlike the other calls here, this one neither calls onBefore nor uses the IO launch;
        // launchWithParser makes the request.
        val map = TreeMap<String, String>()
        map["api"] = "user_destroy"
        launchWithParser(cb, map)
    }

    /**
     * The stop-service games arrive as ActivityInfoKt entries.
     */
    fun getStopServiceList(cb: OnCallback<List<ActivityInfoKt>?>) {
        val map = TreeMap<String, Any>()
        map["api"] = "get_stop_service_list"
        cb.onBefore()
        launch { StopServiceListLaunch(cb, map).run() }
    }
}
