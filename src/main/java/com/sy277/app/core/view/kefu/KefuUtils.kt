/*
 * Opens a QKCustomService chat and fills it with details about the current user. init registers
 * the service with a CustomServiceBean. toKefu throttles taps to one per second, checks the CAMERA
 * and STORAGE permission groups, and opens the chat directly, after the permissions are granted,
 * or from the negative button of the denial dialog. getCustomBean fills the bean from the
 * logged-in user's info or from placeholder strings. Every bean gets its uid from getUUID, which
 * reuses an id stored in MMKV or creates and stores one through randomStr. lastTime is the only
 * mutable state in this singleton.
 */
package com.sy277.app.core.view.kefu

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.PermissionUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.qk.plugin.customservice.CustomServiceBean
import com.qk.plugin.customservice.QKCustomService
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app.network.encrypt.RandomUtil
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.app2.utils.I18nHelper
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object KefuUtils {
    /**
     * Time in milliseconds of the last accepted toKefu call. It starts at 0, so the first call
     * always passes.
     */
    private var lastTime = 0L
    fun init(activity: Activity?) {
        // A null activity does nothing. Exceptions from init are printed and swallowed, so the app
        // carries on without the service set up.
        activity?.let {
            try {
                QKCustomService.getInstance().initCustomService(activity, getCustomBean())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun toKefu(activity: Activity, isFromLogin: Boolean) {

        val currentTime = System.currentTimeMillis()
        // With calls at 5000 and 5600 ms, the second returns because 600 < 1000. A call at 6100
        // passes and sets lastTime to 6100. Rejected calls leave lastTime unchanged, so the window
        // counts from the last accepted call.
        if (currentTime - lastTime < 1000) {
            return
        }
        lastTime = currentTime

        // The chat opens when permissions are granted, or via "ignore" in the denial dialog. The
        // rationale handler continues the request.
        if (PermissionUtils.isGranted("CAMERA") && PermissionUtils.isGranted("STORAGE")) {
            toKefuPage(activity, isFromLogin)
        } else {
            PermissionUtils
                .permission("CAMERA", "STORAGE")
                .rationale { _, shouldRequest ->
                    shouldRequest.again(true)
                }
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        toKefuPage(activity, isFromLogin)
                    }
                    override fun onDenied() {

                        // The negative button (hulve) dismisses the dialog and still opens the
                        // chat. The positive button only opens the app's settings page and does
                        // not open the chat.
                        MaterialAlertDialogBuilder(activity)
                            .setTitle(R.string.tishi)
                            .setMessage(R.string.dlg_msg_kefu_permission_dlg)
                            .apply {
                                setNegativeButton(
                                    R.string.hulve
                                ) { di: DialogInterface?, id: Int ->
                                    di?.dismiss()
                                    toKefuPage(activity, isFromLogin)
                                }
                                    .setPositiveButton(R.string.qianwangkaiqi) { dialog: DialogInterface?, which: Int ->
                                        dialog?.dismiss()
                                        PermissionUtils.launchAppDetailsSettings()
                                    }
                                    .create()
                                    .show()
                            }
                    }
                })
                .request()
        }


    }

    /**
     * The bean is built when the coroutine runs, so it reflects the login state at that moment.
     * The launch goes through GlobalScope, so it is not tied to the activity's lifecycle.
     */
    internal fun toKefuPage(activity: Activity, isFromLogin: Boolean) {

        GlobalScope.launch(Dispatchers.Main) {
            QKCustomService.getInstance()
                .startChat(activity, getCustomBean(), true)
        }
    }

    internal fun getCustomBean(): CustomServiceBean {
        val userInfoData = UserInfoModel.getInstance().userInfo

        val customBean = CustomServiceBean()

        if (userInfoData != null) {
            customBean.uid = getUUID()
            customBean.rolebalance =
                userInfoData.pingtaibi?.toPlainString() ?: "0"
            customBean.nickNameId = "" + userInfoData.uid
            customBean.nickNameNote =
                userInfoData.tgid ?: AppChannelUtils.getTgid()
            customBean.roleServerName =
                userInfoData.tgid ?: AppChannelUtils.getTgid()
            customBean.iconUrl = userInfoData.userIcon ?: ""

            // A null chongzhi becomes 0f. For username "abc" and chongzhi 2.5 the name is
            // "abc(2.5)" and vipLevel is "2.5"; with chongzhi null the name is "abc(0.0)".
            val zk = userInfoData.chongzhi ?: 0f
            val userName =
                (userInfoData.username ?: I18nHelper.getStr(R.string.weizhiyonghuming)) + "(" + zk + ")"

            customBean.username = userName
            customBean.nickName = userName
            customBean.vipLevel = zk.toString()
        } else {
            customBean.uid = getUUID()
            customBean.username = I18nHelper.getStr(R.string.weidenglu)
            customBean.rolebalance = I18nHelper.getStr(R.string.weizhi)
            customBean.nickNameId = I18nHelper.getStr(R.string.weidenglu)
            customBean.nickNameNote = I18nHelper.getStr(R.string.weidenglu)
            customBean.nickName = I18nHelper.getStr(R.string.weizhi)
            customBean.roleServerName = I18nHelper.getStr(R.string.weizhi)
            customBean.iconUrl = ""
        }
        customBean.productCode = "YOUR_PRODUCT_CODE"
        return customBean
    }

    /**
     * Every field except uid is a fixed resource string, and vipLevel is "1".
     */
    private fun getForgetCustomBean(): CustomServiceBean {
        val customBean = CustomServiceBean()


        customBean.uid = getUUID()
        customBean.username = I18nHelper.getStr(R.string.wangjimima)
        customBean.rolebalance = I18nHelper.getStr(R.string.weizhi)
        customBean.nickNameId = I18nHelper.getStr(R.string.wangjimima)
        customBean.nickNameNote = I18nHelper.getStr(R.string.weizhi)
        customBean.nickName = I18nHelper.getStr(R.string.wangjimima)
        customBean.roleServerName = I18nHelper.getStr(R.string.weizhi)
        customBean.iconUrl = ""


        customBean.productCode = "YOUR_PRODUCT_CODE"
        customBean.vipLevel = "1"
        return customBean
    }

    /**
     * A missing "username" key leaves username null. A missing "gameid" or "gamename" key makes
     * the string template append the text "null".
     */
    private fun getForgetCustomBean(sdkParams: HashMap<String, String>): CustomServiceBean {
        val customBean = CustomServiceBean()

        val userName = sdkParams["username"]
        val gameId = sdkParams["gameid"]
        val gameName = sdkParams["gamename"]

        customBean.uid = getUUID()
        customBean.username = userName
        customBean.rolebalance = I18nHelper.getStr(R.string.wangjimima)
        customBean.nickNameId = "${I18nHelper.getStr(R.string.youxiidmao)}$gameId"
        customBean.nickNameNote = I18nHelper.getStr(R.string.weizhi)
        customBean.nickName = "${I18nHelper.getStr(R.string.haiwanyouximao)}$gameName"
        customBean.roleServerName = I18nHelper.getStr(R.string.weizhi)
        customBean.iconUrl = ""


        customBean.productCode = "YOUR_PRODUCT_CODE"
        customBean.vipLevel = "1"
        return customBean
    }


    private fun getUUID(): String {
        var uuid: String? = ""

        // When the key exists, the stored value is read, with a fresh 32-character random string
        // as the default. A stored "0", "1" or empty value is replaced by a new id from randomStr.
        // When the key is absent, randomStr creates and stores an id, so later calls return that
        // same id.
        if (MMKV.defaultMMKV().contains("277sy_uuid_id")) {
            uuid = RandomUtil.getRandom(32)
            uuid = MMKV.defaultMMKV().getString("277sy_uuid_id", uuid) ?: uuid
            if ("0" == uuid || "1" == uuid || TextUtils.isEmpty(uuid)) {
                uuid = randomStr()
            }
        } else {
            uuid = randomStr()
        }


        return uuid ?: ""
    }

    /**
     * Tries the MD5 hex of "sy277" plus the current time, then the SHA-1 hex, then a 32-character
     * random string. The first value that is not "0", "1" or empty is stored under 277sy_uuid_id,
     * and the hashed source string under 277sy_uuid. In the random case, both keys get the same
     * value.
     */
    private fun randomStr(): String {
        val uuid: String?
        val string = "sy277" + System.currentTimeMillis()
        uuid = EncryptUtils.encryptMD5ToString(string)
        if ("0" != uuid && "1" != uuid && !TextUtils.isEmpty(uuid)) {

            MMKV.defaultMMKV().putString("277sy_uuid", string)
            MMKV.defaultMMKV().putString("277sy_uuid_id", uuid)

            return uuid!!
        } else {
            val uuid1 = EncryptUtils.encryptSHA1ToString(string)
            if ("0" != uuid1 && "1" != uuid1 && !TextUtils.isEmpty(uuid1)) {

                MMKV.defaultMMKV().putString("277sy_uuid", string)
                MMKV.defaultMMKV().putString("277sy_uuid_id", uuid1)

                return uuid1
            }
        }
        val uuid1 = RandomUtil.getRandom(32)
        MMKV.defaultMMKV().putString("277sy_uuid", uuid1)
        MMKV.defaultMMKV().putString("277sy_uuid_id", uuid1)
        return uuid1
    }

}
