package com.sy277.app2.model

import com.sy277.app.core.data.model.core.InitDataKt
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.tencent.mmkv.MMKV

/**
 * What the app keeps on the device between runs: the last init configuration, when it was
 * fetched, and the last login (as UserInfoModel.loginAuth stores it).
 */
object DataSPUtils {
    private const val KEY_INIT_DATA = "KEY_INIT_DATA"
    private const val KEY_INIT_DATA_TIME = "KEY_INIT_DATA_TIME"

    fun getInitData(): InitDataKt? {
        val json = MMKV.defaultMMKV().decodeString(KEY_INIT_DATA, null) ?: return null
        return GlobalLenientParser.decodeFromStringAllowNulls(InitDataKt.serializer(), json)
    }

    /** When getInitData was saved (ms), 0 when it never was. */
    fun getInitDataCacheTime(): Long = MMKV.defaultMMKV().decodeLong(KEY_INIT_DATA_TIME, 0L)

    fun setInitData(data: InitDataKt) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode(KEY_INIT_DATA, GlobalLenientParser.json.encodeToString(InitDataKt.serializer(), data))
        mmkv.encode(KEY_INIT_DATA_TIME, System.currentTimeMillis())
    }

    /** The user last logged in on this device: uid and auth (0 and "" when none). */
    fun getDeviceLoginInfo(): UserAuth {
        val mmkv = MMKV.defaultMMKV()
        return UserAuth(
            uid = mmkv.decodeInt(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_UID, 0),
            auth = mmkv.decodeString(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH, "") ?: "",
            username = mmkv.decodeString(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME, "") ?: "",
            token = mmkv.decodeString(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN, "") ?: "",
        )
    }
}

internal fun Int.isValidId() = this > 0
