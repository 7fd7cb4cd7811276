/*
 * Holds the signed-in account for the whole app as one lazily created singleton, exposing the auth
 * record and the profile through two LiveData holders that the getters and checks below read.
 * loginAuth posts the auth, saves its non-blank parts to MMKV and can ask CommonHelper for the
 * profile. login with a profile caches it and, when an app (non-SDK) user switches account, writes
 * it to the SDK auth cache and sets invite type and channel; login with null clears everything
 * through logout. After each profile post, an ad build may report purchases, deduplicated per day
 * or against a remotely stored running total.
 */
package com.sy277.app.model

import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.RegexUtils
import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.config.InviteConfig
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.app.utils.cache.ACache
import com.sy277.app.utils.sp.ListDataSave
import com.sy277.app1.AppModel
import com.sy277.app2.apiv2.ApiV2Manager
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.CommonHelper
import com.sy277.app2.ws.WebSocketManager
import com.sy277.sdk.auth.YqSDKAuthCacheHelper
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.v25.data.AccountDBHelper
import com.sy277.v28.ui.HSCloudGameActivity
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class UserInfoModel private constructor() {

    /**
     * Current auth record; null means logged out, which is what isLogined tests, so logout must
     * reset it to null.
     */
    val authLiveData = MutableLiveData<UserAuth?>(null)
    /**
     * Current profile; uid comparisons, certification, binding and VIP checks all read this value
     * and treat null as not logged in.
     */
    val userInfoLiveData = MutableLiveData<UserInfoData?>(null)

    fun getUserInfo(): UserInfoData? {
        return userInfoLiveData.value
    }

    val userInfo: UserInfoData?
        @JvmName("userInfo") get() = getUserInfo()

    fun setUserInfo(uv: UserInfoData) = login(uv)

    fun getUserAuth(): UserAuth? {
        return authLiveData.value
    }

    val userAuth: UserAuth?
        @JvmName("userAuth") get() = getUserAuth()

    /**
     * 获取用户名
     */
    fun getUserName(): String {
        // A null auth or blank username both yield the fixed placeholder, so callers always get a
        // non-empty string.
        return authLiveData.value?.username?.takeIf { it.isNotBlank() } ?: "un_login"
    }


    /**
     * 判断是否已经登陆
     */
    fun isLogined(): Boolean {
        return authLiveData.value != null
    }

    val isLogined: Boolean
        @JvmName("isLoginedValue") get() = isLogined()

    /**
     * 登录授权
     *
     */
    suspend fun initUser(auth: UserAuth) = loginAuth(auth)

    /**
     * Values are set with postValue, so a read of authLiveData straight after this call may still
     * return the previous auth until the main thread runs the posted update.
     */
    suspend fun loginAuth(auth: UserAuth, needGetUserInfo: Boolean = true) {
        //认证信息
        withContext(Dispatchers.Main) {
            authLiveData.postValue(auth)
        }

        withContext(Dispatchers.IO) {
            // Set before the profile request so the cloud game screen sees a completed login.
            HSCloudGameActivity.loginResult = true

            val mmkv = MMKV.defaultMMKV()
            // Each part is persisted only when present, so a partial auth (for example uid 0)
            // keeps the previously stored value for that key instead of overwriting it.
            if (auth.auth.isNotBlank()) {
                mmkv.encode(KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH, auth.auth)
            }
            if (auth.uid > 0) {
                mmkv.encode(KEY_USER_INFO_MODEL_LAST_LOGIN_UID, auth.uid)
            }
            if (auth.username.isNotBlank()) {
                mmkv.encode(KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME, auth.username)
            }
            if (auth.token.isNotBlank()) {
                mmkv.encode(KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN, auth.token)
            }
            //以下是请求用户信息
            if (needGetUserInfo) {
                // Runs on the IO dispatcher; pass needGetUserInfo = false when the caller already
                // holds the profile.
                CommonHelper.getUserInfoDirect(auth.uid, auth.token)
            }
        }

    }

    fun login(uv: UserInfoData?) {
        if (uv != null) {
            // The queued "LOGIN" jump is finished before the profile is applied.
            JumpQueueManager.finish("LOGIN")
            loginInternel(uv)
        } else {
            logout()
        }

    }

    private fun loginInternel(uv: UserInfoData) {
        // The previous uid falls back to 0, so the first login after start-up or logout always
        // counts as a new user; reposting the same uid skips the cache and channel work.
        val lastUserId = userInfoLiveData.value?.uid ?: 0
        val isNew = lastUserId != uv.uid
        //切换用户的时候保存用户信息
        if (isNew && !isSdkUser) {
            //写入到缓存
            ACache.get(BaseApp.instance()).put(ACACHE_USER_KEY, uv)
            //非sdk用户，把用户写入到sdk用户表中
            uv.also { u ->
                if (u.uid > 0 && u.token.isNotEmpty()) {
                    val ctx = BaseApp.instance()
                    val userAuthCache = YqSDKAuthCacheHelper.get()
                    // Stored with the current time so SDK logins can reuse this app account; users
                    // without a uid or token are skipped.
                    userAuthCache.write(
                        ctx,
                        u.uid,
                        u.username,
                        u.userNickname,
                        u.token,
                        u.userIcon,
                        System.currentTimeMillis()
                    )
                }
            }
        }
        //自己登录的逻辑
        if (!isSdkUser && isNew) {
            HSCloudGameActivity.loginResult = true
            //本地登录
            InviteConfig.invite_type = uv.inviteType
            //渠道用户处理
            uv.tgid?.takeIf { it.isNotBlank() }?.let {
                AppChannelUtils.setUserChannel(it)
            }
        }
        // Posted after the cache writes, so observers receive the profile only once the
        // switch-of-user bookkeeping is done.
        userInfoLiveData.postValue(uv)
        // Only ad builds report purchases, and the reporting runs on the class scope so login
        // itself does not wait for network calls.
        if (AnalyticsHelper.isAd()) scope.launch(Dispatchers.IO) {
            if (uv.username == "demo_account_01") {
                Log.e(
                    "ADP",
                    "payOrder(demo_account_01): 6"
                );
                // This username always reports the fixed value 6 and bypasses the stored-total
                // logic below.
                AnalyticsHelper.payOrder(6)
            } else {
                processAdPurchaseUpload(uv.isUc, uv.chongzhi, uv.username)
            }
        }
    }

    /**
     * Plain IO scope with no lifecycle owner; work launched here keeps running after the caller is
     * gone.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }
    private val mutex1 = Mutex()

    /**
     * Reports either one flag event per day for users with uc == 1, or the part of the recharge
     * total not yet reported for others.
     */
    private suspend fun processAdPurchaseUpload(uc: Int, cz: BigDecimal, username: String) {
        // Key includes the build's update id and the username, so each account keeps a separate
        // running total per build.
        val key = "ad_purchase_${AppBuildConfig.APP_UPDATE_ID}_${username}"
        val mmkv = MMKV.defaultMMKV();
        if (uc == 1) {
            // Whole days since the epoch: 86,400,000 ms gives 1, so the "date" flag resets at each
            // UTC day boundary.
            val data = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
            if (!mmkv.decodeBool("date" + data, false)) {
                AnalyticsHelper.payOrder(1)
                mmkv.encode("date" + data, true);
            }
        } else if (cz > BigDecimal.ZERO) {
            val key2 = "${key}_amount";
            // Rounded up to whole units, e.g. 12.3 becomes 13.
            val amount = cz.setScale(0, RoundingMode.UP).toInt()
            // The remote value is the amount already reported; a failed or non-numeric response is
            // treated as 0.
            ApiV2Manager.getInstance().kvGet(key2) { success, i, value ->
                Log.e("ADP", "key: $key2   value: ${value ?: "empty_empty"}");
                var exAmount = if (success && !value.isNullOrBlank()) (value.toIntOrNull()
                    ?: 0) else 0
                // With no remote total, a locally stored leftover is taken as already reported,
                // uploaded, and its local key removed once the upload callback fires.
                if (exAmount == 0) {
                    //本地数据迁移
                    val bytedanceKey = "bytedance_purchase_amount_${username}"
                    val localAmount = mmkv.getInt(bytedanceKey, 0)
                    //本地字节渠道剩余未上报付费值
                    exAmount = localAmount;
                    if (localAmount > 0) {
                        scope.launch(Dispatchers.IO) {
                            ApiV2Manager.getInstance()
                                .kvSet(key2, localAmount.toString(), 0) { a, b, _ ->
                                    //清除本地剩余未请求付费值
                                    mmkv.remove(bytedanceKey)
                                }

                        }
                    }
                }
                scope.launch(Dispatchers.IO) {
                    // Example: amount 13, exAmount 5 gives remain 8; if 8 reaches adPurchaseRate,
                    // the total 13 is stored and 8 is reported in the callback, so the next call
                    // sees 13 and reports nothing.
                    var remain = amount - exAmount;
                    if (remain >= AppBuildConfig.adPurchaseRate) {
                        // Raises remain to 2 only when adPurchaseRate is below 2.
                        remain = remain.coerceAtLeast(2)
                        ApiV2Manager.getInstance().kvSet(key2, amount.toString(), 0) { a, b, _ ->
                            AnalyticsHelper.payOrder(remain)
                            Log.e("ADP", "payOrder: $remain");
                        }
                    }
                }
            }
        }
    }

    suspend fun onSdkUserLogin(uv: UserInfoData) {
        // Serialises concurrent SDK logins so two profiles cannot interleave their cache writes
        // and posts.
        mutex1.withLock {
            login(uv)
        }
    }

    private fun logout() {
        // Uid is read before auth is cleared so the WebSocket logout can name the account.
        val uid = authLiveData.value?.uid ?: 0;
        authLiveData.postValue(null)
        userInfoLiveData.postValue(null)

        WebSocketManager.instance.logout(uid)
        //退出登录消除渠道
        AppChannelUtils.setUserChannel(null)
        val userAuthCache = YqSDKAuthCacheHelper.get()
        val ctx = BaseApp.instance()
        // Clears every local trace of the session: SDK cache, profile cache, channel, invite type
        // and the last-login username, auth and uid keys.
        userAuthCache.delete()
        val mmkv = MMKV.defaultMMKV()
        ACache.get(ctx).remove(ACACHE_USER_KEY)
        //去除最后登录的用户名
        mmkv.remove(KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME)
        mmkv.remove(KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH)
        mmkv.remove(KEY_USER_INFO_MODEL_LAST_LOGIN_UID)
        InviteConfig.invite_type = 0
    }


    /**
     * 删除用户
     */
    fun destroyUser() {
        // Failures while dropping the stored account are swallowed; logout in finally still runs
        // either way.
        try {
            val users = userInfoLiveData.value?.username
            val mobile = userInfoLiveData.value?.mobile
            dropUser(users, mobile)
        } catch (e: Exception) {

        } finally {
            logout()
        }
    }

    //检测uid是否是当前登录用户
    fun checkLoginUser(user_id: Int): Boolean {
        val uv = userInfoLiveData.value
        // False whenever no profile is loaded, even for uid 0.
        return uv != null && uv.uid == user_id
    }

    /**
     * 设置实名认证信息
     */
    fun setCertification(sfzname: String?, sfzid: String?) {
        // Fields change on the current object in place and nothing is posted, so observers are not
        // notified; blank inputs keep the old values.
        userInfoLiveData.value?.run {
            if (!sfzname.isNullOrBlank()) {
                realName = sfzname
            }
            if (!sfzid.isNullOrBlank()) {
                idcard = sfzid
            }
        }
    }


    /**
     * 更新绑定手机
     */
    fun setBindMobile(sjh: String?) {
        userInfoLiveData.value?.run {
            if (!sjh.isNullOrBlank()) {
                mobile = sjh
            }
        };
    }

    /**
     * 判断是否绑定手机
     */
    fun isBindMobile(): Boolean {
        return true
    }

    //更新未绑定手机
    fun setUnBindMobile() {
        userInfoLiveData.value?.run {
            mobile = "";
        };
    }

    //保存最后登录的用户名
    fun saveLoggedAccount(account: String) {
        // The new-user flag is cleared even when the account is blank.
        MMKV.defaultMMKV().putBoolean("IS_NEW_USER", false);
        if (account.isBlank()) return
        val saveInstance = ListDataSave()
        var accountList = saveInstance.getDataList(
            KEY_USER_INFO_MODEL_USERNAME)
        if (accountList == null) accountList = LinkedList()
        // Removing first then inserting at 0 keeps the list free of duplicates with the newest
        // account at the front, e.g. [b, a] plus a gives [a, b].
        accountList.remove(account)
        accountList.add(0, account)
        saveInstance.setDataList(KEY_USER_INFO_MODEL_USERNAME,
            accountList)
    }

    /**
     * 删除用户账号
     */
    fun dropUser(username: String?, mobile: String?) {
        val helper = AccountDBHelper()
        helper.dropUser(username, mobile)
    }

    /**
     * 判断是否已实名认证
     */
    fun hasRealNameCertificate(): Boolean {
        // Outside the CN build this check always passes; inside it both ID number and real name
        // must be non-blank.
        if (AppModel.isCN()) {
            return userInfoLiveData.value?.run {
                idcard.isNotBlank() && realName.isNotBlank()
            } ?: false
        }
        return true
    }

    /**
     * 判断是否已实名认证
     */
    fun hasRealNameCertificate(isCnPay: Boolean): Boolean {
        if (!isCnPay) {
            return true
        } else {
            userInfoLiveData.value?.let {
                if (!it.idcard.isNullOrEmpty() && !it.realName.isNullOrEmpty()) {
                    // A masked ID of "***" counts as not certified even though both fields are
                    // filled.
                    if (it.idcard == "***") {
                        return false
                    }
                    return true
                } else {
                    return false
                }
            }
        }
        // Reached only for CN payments when no profile is loaded.
        return false
    }

    /**
     * 判断是否未成年用户
     */
     fun isChild(): Boolean {
        // Null profile yields false.
        return userInfoLiveData.value?.isChild == 1
     }

    fun checkDeal(): Boolean {
        if (AppModel.isCN()) {
            return userInfoLiveData.value?.run {
                idcard.isNotBlank() && realName.isNotBlank()
            } ?: false
        }
        return true
    }

    /**
     * 判断是否绑定邮箱
     */
    fun isBindEmail(): Boolean {
        // An unset email still passes when the login username itself is an email address; no
        // profile gives false.
        return userInfoLiveData.value?.run {
            if (email.isBlank()) {
                //如果邮箱为空，判断登录帐号是否是邮箱
                if (RegexUtils.isEmail(username)) true else false
            } else
                true
        } ?: false
    }

    /**
     * 判断VIP等级是否大于0
     */
     fun isMoneyVip(): Boolean {
        // No profile counts as level 0.
        return (userInfoLiveData.value?.vipLevel ?: 0) > 0
     }
    

    /**
     * 刷新用户
     */
    fun freshUser(cb: ((UserInfoData?) -> Any)? = null) {
        // Does nothing while logged out; otherwise CommonHelper refreshes with the stored uid and
        // token and passes the result to cb.
        authLiveData.value?.let {
            CommonHelper.freshUserInfo(it.uid, it.token, cb)
        }
    }

    companion object {
        private const val ACACHE_USER_KEY: String = "277_user"

        fun setUserLevel(userLeve: Int, mIvUserLevel: AppCompatImageView?, mTvUserLevel: AppCompatTextView?) {
            // Both views are required; if either is null nothing changes.
            if (mIvUserLevel != null && mTvUserLevel != null) {
                mTvUserLevel.text = "$userLeve"
                mIvUserLevel.setImageResource(
                    if (userLeve == 0) {
                        R.mipmap.img_user_level_1
                    } else if (1 <= userLeve && userLeve < 31) {
                        R.mipmap.img_user_level_2
                    } else if (31 <= userLeve && userLeve < 61) {
                        R.mipmap.img_user_level_3
                    } else if (61 <= userLeve && userLeve < 91) {
                        R.mipmap.img_user_level_4
                    } else {
                        R.mipmap.img_user_level_5
                    }
                )
            }
        }


        /**
         * Shared by every caller through the companion; while true, loginInternel skips the
         * profile cache, SDK auth cache and channel updates.
         */
        private var isSdkUser: Boolean = false//当前是否是sdk用户

        fun isSdkUser(): Boolean {
            return isSdkUser
        }

        /** Whether the user logs in through the app itself rather than through a game's SDK. */
        fun isAppLogin(): Boolean = !isSdkUser

        fun setSdkUser(sdkUser: Boolean) {
            isSdkUser = sdkUser;
        }

        @JvmStatic
        fun getInstance(): UserInfoModel = instance

        @get:JvmName("lazyInstance")
        val instance: UserInfoModel by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserInfoModel()
        }

        //KEY_USER_INFO_MODEL_USERNAME 用于记录保存帐号的KEY
        const val KEY_USER_INFO_MODEL_USERNAME = "KEY_USER_INFO_MODEL_USERNAME"
        const val KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME =
            "KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME"
        const val KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH =
            "KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH"
        const val KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN =
            "KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN"
        const val KEY_USER_INFO_MODEL_LAST_LOGIN_UID =
            "KEY_USER_INFO_MODEL_LAST_LOGIN_UID"
    }
}
