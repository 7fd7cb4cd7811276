/*
 * Holds Compose state for a user's "me" screen: user info mirrored from a shared LiveData, a
 * coupon count, banner slots, a red-dot flag for stop-service notices, and two customer-service
 * link URLs. Each load method fetches data through inherited UserViewModel calls or over HTTP,
 * then writes the result into state properties that only this class can set. The user-info
 * observer is attached in init and detached in onCleared, so those two steps must stay paired.
 * Stop-service ids and the two links are cached in the default MMKV store, which lets calls within
 * the same day or the next twelve hours skip the network.
 */
package com.sy277.app2.jp.home

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.activity.ActivityInfoKt
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.user.UserViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app.ui.pay.RechargeVM
import com.sy277.app1.model.exchange.ExchangeDataVo
import com.sy277.app1.model.exchange.ExchangeItemDataVo
import com.sy277.app1.model.me.CouponNumInfo
import com.sy277.app1.model.me.ExtendsBannerVo
import com.sy277.app1.model.me.ExtendsDataVo
import com.sy277.app1.parseTime
import com.sy277.app2.apiv2.model.RaChildData
import com.sy277.http.HttpHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonHelper
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

class MeVM(app: Application) : UserViewModel(app) {

    /**
     * Starts from the singleton's current value, so the UI has data before the observer first
     * fires.
     */
    var userInfo by mutableStateOf<UserInfoData?>(UserInfoModel.getInstance().userInfo)
        private set

    var couponCount by mutableStateOf("0")
        private set

    var bannerAds by mutableStateOf<List<ExtendsBannerVo>>(emptyList())
        private set

    var ad0 by mutableStateOf<ExtendsBannerVo?>(null)
        private set

    var ad1 by mutableStateOf<ExtendsBannerVo?>(null)
        private set

    var ad2 by mutableStateOf<ExtendsBannerVo?>(null)
        private set

    /**
     * Exposes RechargeVM's list as read-only; loadPayActive asks RechargeVM to refresh it instead
     * of this class writing it.
     */
    val hdList: StateFlow<List<RaChildData>?> = RechargeVM.hdList.asStateFlow()

    var stopServerDot by mutableStateOf(false)
        private set

    var wxKfXcxUrl by mutableStateOf("")
        private set

    var wxKfQywxUrl by mutableStateOf("")
        private set

    /**
     * Both URLs must be non-blank; loadWxKf assigns them only as a pair.
     */
    val wxKfVisible: Boolean
        get() = wxKfXcxUrl.isNotBlank() && wxKfQywxUrl.isNotBlank()

    private val liveData: MutableLiveData<UserInfoData?>
        get() = UserInfoModel.getInstance().userInfoLiveData

    /**
     * Kept in a field so the same instance can be handed to removeObserver in onCleared.
     */
    private val userInfoObserver = Observer<UserInfoData?> { info ->
        userInfo = info
    }

    init {
        // observeForever has no lifecycle owner, so without the removal in onCleared the shared
        // LiveData would keep a reference to this cleared ViewModel.
        liveData.observeForever(userInfoObserver)
    }

    override fun onCleared() {
        liveData.removeObserver(userInfoObserver)
        super.onCleared()
    }

    fun loadAds() {
        viewModelScope.launch(Dispatchers.IO) {
            // getExtendsInfo is invoked on the main dispatcher even though the coroutine starts on
            // IO.
            withContext(Dispatchers.Main) {
                getExtendsInfo(object : OnBaseCallback<ExtendsDataVo>() {
                    override fun onSuccess(data: ExtendsDataVo?) {
                        if (data == null) return
                        applyAdsData(data)
                    }
                })
            }
        }
    }

    fun loadPayActive() {
        RechargeVM.freshHDList()
    }

    /**
     * Sorts banners by slider_id: "1", "2" and "3" each take their first match into ad0, ad1 and
     * ad2, or null if there is none, and every "4" entry goes into bannerAds in list order. For
     * ids [4, 1, 4], ad0 gets the second item, ad1 and ad2 are null, and bannerAds holds the first
     * and third.
     */
    private fun applyAdsData(data: ExtendsDataVo) {
        val list = data.user_banner
        ad0 = list.find { it.slider_id == "1" }
        ad1 = list.find { it.slider_id == "2" }
        ad2 = list.find { it.slider_id == "3" }
        bannerAds = list.filter { it.slider_id == "4" }
    }

    fun loadCouponCount() {
        // When logged out it returns early and couponCount keeps its last value; a null response
        // or null count_v sets it to "0".
        if (!UserInfoModel.getInstance().isLogined) return
        getCouponCount(object : OnBaseCallback<CouponNumInfo>() {
            override fun onSuccess(data: CouponNumInfo?) {
                couponCount = data?.count_v ?: "0"
            }
        })
    }

    /**
     * A failure hands the caller an empty list, while a null success makes no callback at all; on
     * success refreshUserData runs after onResult.
     */
    fun exchange(code: String, onResult: (List<ExchangeDataVo>) -> Unit) {
        exchangeActivate(code, object : OnBaseCallback<List<ExchangeDataVo>>() {
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                onResult(arrayListOf())
            }

            override fun onSuccess(data: List<ExchangeDataVo>?) {
                if (data == null) return
                onResult(data)
                refreshUserData()
            }
        })
    }

    fun exchangeRecord(onResult: (List<ExchangeItemDataVo>?) -> Unit) {
        exchangeList(object : OnBaseCallback<List<ExchangeItemDataVo>>() {
            override fun onSuccess(data: List<ExchangeItemDataVo>?) {
                exchangeLists = data
                // `exchangeLists` gets the raw result first. The caller then receives null for
                // both a null and an empty list.
                if (data.isNullOrEmpty()) {
                    onResult(null)
                    return
                }
                onResult(data)
            }
        })
    }

    fun loadStopServer() {
        val timeKey = "ACTIVITY_LAST_TIME"
        val idKey = "ACTIVITY_ID_MAX"
        val idReadKey = "ACTIVITY_ID_MAX_READ"
        val mmkv = MMKV.defaultMMKV()
        val lastInt = mmkv.decodeLong(timeKey, 0L)
        val currentInt = System.currentTimeMillis()
        // If the stored fetch time falls on the same day per parseTime, the dot comes from cached
        // ids alone and no request is made.
        if (isSameDay(lastInt, currentInt)) {
            val maxId = mmkv.decodeInt(idKey, 0)
            val readId = mmkv.decodeInt(idReadKey, 0)
            // On the cached path the dot shows whenever the stored max id and read id differ.
            stopServerDot = maxId != readId
            return
        }
        getStopServiceList(object : OnBaseCallback<List<ActivityInfoKt>>() {
            override fun onSuccess(list: List<ActivityInfoKt>?) {
                if (list.isNullOrEmpty()) return
                // The time is stored only for a non-empty list, so an empty response lets a later
                // call on the same day try again.
                mmkv.encode(timeKey, currentInt)
                // Treats the first element's id as the latest; a missing or non-numeric id becomes
                // 0 and exits, leaving the stored id and dot as they were. For id "42" with read
                // id 40, the dot becomes true.
                val latestId = list[0].id?.toIntOrNull() ?: 0
                if (latestId <= 0) return
                mmkv.encode(idKey, latestId)
                val readId = mmkv.decodeInt(idReadKey, 0)
                stopServerDot = latestId > readId
            }
        })
    }

    private fun isSameDay(t1: Long, t2: Long): Boolean {
        return t1.parseTime() == t2.parseTime()
    }

    fun loadWxKf() {
        viewModelScope.launch(Dispatchers.IO) {
            val timeKey = "WXKF_TIME"
            val xcxKey = "WXKF_XCX"
            val qywxKey = "WXKF_QYWX"
            val mmkv = MMKV.defaultMMKV()
            val currentInt = System.currentTimeMillis()
            val lastInt = mmkv.decodeLong(timeKey, 0L)
            if (lastInt > currentInt) {
                val xcxUrl = mmkv.decodeString(xcxKey) ?: ""
                val qywxUrl = mmkv.decodeString(qywxKey) ?: ""
                if (xcxUrl.startsWith("https://") && qywxUrl.startsWith("https://")) {
                    wxKfXcxUrl = xcxUrl
                    wxKfQywxUrl = qywxUrl
                    return@launch
                }
            }
            // An expired or invalid cache is wiped before fetching, so a failed fetch leaves
            // nothing cached while the state URLs keep their old values.
            mmkv.remove(timeKey)
            mmkv.remove(xcxKey)
            mmkv.remove(qywxKey)
            val url = "https://apiv2.portal.example/index.php/Wechat/getMiniProgramShortUrl"
            HttpHelper.getInstance().doGet(url) { jsonStr ->
                try {
                    val root = JsonHelper.parse(jsonStr)
                    // Each missing field or non-object value returns quietly; both links must be
                    // present.
                    val dataEl = root.safe("data") ?: return@doGet
                    val dataObj = dataEl.safeObject() ?: return@doGet
                    val xcxUrl = dataObj.safe("url_link")?.safeString("") ?: return@doGet
                    val qywxUrl = dataObj.safe("pay_url_link")?.safeString("") ?: return@doGet
                    if (xcxUrl.startsWith("https://") && qywxUrl.startsWith("https://")) {
                        mmkv.encode(xcxKey, xcxUrl)
                        mmkv.encode(qywxKey, qywxUrl)
                        // Expiry is now plus 12 × 60 × 60 × 1000 = 43,200,000 ms.
                        mmkv.encode(timeKey, System.currentTimeMillis() + 12L * 60 * 60 * 1000)
                        wxKfXcxUrl = xcxUrl
                        wxKfQywxUrl = qywxUrl
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
