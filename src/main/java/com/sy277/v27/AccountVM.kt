/*
 * Backs an account and settings screen by exposing Compose state for masked phone and email,
 * real-name info, nickname, avatar, image-cache size, version label and a notification switch.
 * init fills that state from the shared user info model, the external cache directory and MMKV.
 * Network actions such as the version check and the nickname change run through the base class's
 * launch, then switch to Main to show toasts or the update dialog. A successful nickname change
 * writes back into the shared user info and re-runs initUser so the displayed state matches.
 */
package com.sy277.v27

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.core.dialog.UpdateHelper
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.CommonUtils
import com.sy277.app1.AppModel
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.jp.vm.BaseJPVM
import com.sy277.v27.util.FileSizeUtil
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

class AccountVM : BaseJPVM() {
    companion object {
        /**
         * One-shot flags set elsewhere; the next initUser clears the matching state and resets the
         * flag to false.
         */
        var isUnbindMobile = false
        var isUnbindEmail = false
    }

    val user = UserInfoModel.instance.userInfoLiveData.asFlow()

    val mobile = mutableStateOf<String?>(null)
    val email = mutableStateOf<String?>(null)
    val realNameId = mutableStateOf<String?>(null)

    val nick = mutableStateOf("")
    val icon = mutableStateOf("")
    val iconState = mutableStateOf(false)

    val cacheSize = mutableStateOf("0.00 MB")
    val version = mutableStateOf("v0.0")
    val notification = mutableStateOf(true)

    //region 数据处理逻辑
    fun initUser() {
        // Nothing changes when there is no user info, and a blank mobile or email keeps its
        // previous value instead of clearing it.
        UserInfoModel.instance.getUserInfo()?.let {
            val d1 = it.mobile.orEmpty()
            if (isUnbindMobile) {
                mobile.value = null
                isUnbindMobile = false
            } else if (d1.isNotBlank()) mobile.value = maskPhoneNumber(d1)
            val d2 = it.email.orEmpty()
            if (isUnbindEmail) {
                email.value = null
                isUnbindEmail = false
            } else if (d2.isNotBlank()) email.value = maskEmail(d2)
            nick.value = it.userNickname.orEmpty()
            icon.value = it.userIcon.orEmpty()

            val r = it.realName
            val i = it.idcard
            // realNameId is set only when either part is non-empty, joined as "name,id" from the
            // hidden forms.
            if (r.isNotEmpty() || i.isNotEmpty()) {
                val rn = CommonUtils.getHideRealName(r)
                val id = CommonUtils.getHideIdCard(i)
                realNameId.value = "$rn,$id"
            }
        }
    }

    fun maskPhoneNumber(phoneNumber: String): String {
        // Input that already contains '*' is returned as is, so masking an already-masked value
        // does nothing; for example "13812345678" becomes "138****5678".
        if (phoneNumber.contains("*")) return phoneNumber
        // Indices 3 to 6 are overwritten, so at least 7 characters are required.
        if (phoneNumber.length < 7) return phoneNumber
        return phoneNumber.toCharArray().apply {
            this[3] = '*'
            this[4] = '*'
            this[5] = '*'
            this[6] = '*'
        }.joinToString("")
    }

    fun maskEmail(email: String): String {
        if (email.contains("*")) return email
        val atIndex = email.indexOf('@')
        // A missing '@' (index -1) or a leading '@' (index 0) returns the email unchanged, which
        // also makes username.first() below safe.
        if (atIndex <= 0) return email

        val username = email.substring(0, atIndex)
        val domain = email.substring(atIndex)

        return if (username.length <= 4) {
            username.first() + "***" + domain
        } else {
            username.take(2) + "***" + username.takeLast(2) + domain
        }
    }

    fun init() {
        initUser()
        BaseApp.instance().externalCacheDir?.let { rs ->
            val f = File(rs, "Glide_cache")
            // Creating the directory first gives the size lookup an existing path even before
            // anything has been cached.
            if (!f.exists()) f.mkdir()
            cacheSize.value = FileSizeUtil.getAutoFileOrFilesSize(f.absolutePath)
        }
        // Defaults to true when the key was never written; toggleNotification writes this same
        // key.
        notification.value = MMKV.defaultMMKV().decodeBool("SETTINGS_NOTIFICATION", true)
        // For example, VERSION_NAME "1.2" with isCN true gives "v1.2cn", otherwise "v1.2os".
        version.value = "v${AppBuildConfig.VERSION_NAME}${if (AppModel.isCN) "cn" else "os"}"
    }

    fun delayToast(c: Context, txt: String) {
        // Waits 300 ms off the main thread, then shows the toast on Main.
        viewModelScope.launch(Dispatchers.IO) {
            delay(300.milliseconds)
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                showDelayedToast(txt)
            }
        }
    }

    fun freshSize() {
        // Only resets the displayed text; no files are touched here.
        cacheSize.value = "0.00MB"
    }
    //endregion

    //region 业务实现逻辑
    override fun freshUser() {
        Log.e("123", "fresh666")
        UserInfoModel.instance.freshUser()
    }

    fun getAppVersion(c: Context) {
        launch {
            // The stored DATE_VERSION entry is cleared before each check.
            MMKV.defaultMMKV().remove("DATE_VERSION")
            val map = newMap()
            map["api"] = "get_version"
            map["world"] = "1"
            map["appid"] = AppBuildConfig.APP_UPDATE_ID
            // When data is null, no dialog or toast is shown.
            val response: RR<VersionDataKt> = JPApiHelper.apiCallWithSerialization<VersionDataKt>(map)
            response.data?.let { data ->
                kotlinx.coroutines.withContext(Dispatchers.Main) {
                    if (data.isNeedUpdate()) {
                        // "|" separators in the update notes become line breaks for the dialog.
                        val newContent = data.updateContent.replace("|", "\n")
                        UpdateHelper(
                            c, data.vername, true, data.appdir, newContent
                        ).startUpdate()
                    } else {
                        ToastT.success(I18nHelper.getStr(com.sy277.app.R.string.code_68a823ba))
                    }
                }
            }
        }
    }

    fun modifyNickName(nickname: String) {
        launch {
            val map = newMap()
            map["api"] = "user_nick_apply"
            map["nickname"] = nickname
            val response: RR<JsonElement> = JPApiHelper.apiCallWithSerialization<JsonElement>(map)
            // The result is applied only while JPAccountActivity.activity is non-null; otherwise
            // the response is dropped.
            JPAccountActivity.activity?.let { a ->
                kotlinx.coroutines.withContext(Dispatchers.Main) {
                    if (response.isOk()) {
                        nick.value = nickname
                        ToastT.success(I18nHelper.getStr(com.sy277.app.R.string.code_68a8237f))
                        UserInfoModel.instance.getUserInfo()?.let {
                            it.userNickname = nickname
                        }
                        // Logging in with the modified user info stores the new nickname, then
                        // initUser refreshes the screen state from it.
                        UserInfoModel.instance.login(UserInfoModel.instance.getUserInfo())
                        initUser()
                    } else {
                        ToastT.error(response.msg)
                    }
                }
            }
        }
    }

    fun uploadUserIcon(localPathFile: File, a: JPAccountActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            // The upload runs on the IO dispatcher and gets this view model so it can report back.
            uploadIconFile(localPathFile, a, this@AccountVM)
        }
    }

    fun toggleNotification() {
        // The persisted value and the state are flipped together, so they stay equal.
        if (notification.value) {
            MMKV.defaultMMKV().encode("SETTINGS_NOTIFICATION", false)
            notification.value = false
        } else {
            MMKV.defaultMMKV().encode("SETTINGS_NOTIFICATION", true)
            notification.value = true
        }
    }
    //endregion
}
