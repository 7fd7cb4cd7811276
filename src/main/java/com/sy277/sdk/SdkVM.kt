/*
 * Checks whether the account that an SDK caller passes in as a JSON string can be accepted, and
 * exposes the app's current user as a Flow. initJump runs the check in viewModelScope and hands
 * the result to its callback.
 */
package com.sy277.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.model.CommonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.json.JSONObject

class SdkVM : ViewModel() {
    /**
     * Converts the LiveData of UserInfoModel into a Flow, so collectors receive each user change,
     * including null.
     */
    val user: Flow<UserInfoData?> = UserInfoModel.Companion.getInstance().userInfoLiveData.asFlow()

    fun initJump(
        user: String,
        gameid: Int,
        pkg: String,
        from: String,
        cb: (Boolean) -> Unit
    ) {
        // The callback runs on the main thread once checkSdkUser returns, and the launch is
        // cancelled if the ViewModel is cleared first.
        viewModelScope.launch(Dispatchers.Main) {
            cb.invoke(
                checkSdkUser(user)
            )
        }
    }

    fun initAutoLogin() {
    }

    /**
     * Returns false for malformed JSON and for a missing or non-positive uid. For example,
     * {"uid":5} with current uid 5 returns true without calling CommonHelper.
     */
    private suspend fun checkSdkUser(user: String): Boolean {
        var flag = false
        try {
            val json = JSONObject(user)
            val uid = json.optInt("uid", 0)
            val token = json.optString("token", "")
            if (uid > 0) {
                val userData = UserInfoModel.Companion.getInstance().userInfo
                val mUid = userData?.uid ?: 0
                flag = if (uid == mUid) {
                    true
                } else {
                    val sdkUser = CommonHelper.getUserInfoBySdk(uid, token)
                    sdkUser != null
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return flag
    }
}
