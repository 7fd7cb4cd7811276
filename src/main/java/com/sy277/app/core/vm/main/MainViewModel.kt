/*
 * Backs the main screen: it fetches invite, recall-reward, version, float-icon, new-user coupon
 * and popup data from the JP API, handles SDK account-switch requests, and syncs messages into the
 * local database. Most network methods follow one path. They build a map from newMap with an "api"
 * key, call JPApiHelper.apiCallWithSerialization on Dispatchers.IO inside viewModelScope, then
 * switch to Main to deliver onSuccess or onFailure("state msg"). Shared state lives in MMKV keys
 * and MessageDbHelper. Account switching runs parseSdkAction, then shouldSwitchUser, then
 * showSwitchUserDialog, which calls switchUser2.
 */
package com.sy277.app.core.vm.main

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.config.InviteConfig
import com.sy277.app.core.data.model.mainpage.FloatItemDataKt
import com.sy277.app.core.data.model.message.MessageInfoKt
import com.sy277.app.core.data.model.sdk.SdkAction
import com.sy277.app.core.data.model.share.InviteDataKt
import com.sy277.app.core.data.model.user.NewUserCouponDataKt
import com.sy277.app.core.data.model.version.VersionDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.inner.OnResponseListener
import com.sy277.app.utils.BTUtils
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.db.table.message.MessageDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.main.OldUserBackDataKt
import com.sy277.app1.model.main.PopDataKt
import com.sy277.app2.model.CommonHelper
import com.sy277.app2.model.CommonHelperInit
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.jp.vm.BaseJPVM
import com.tencent.mmkv.MMKV
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

class MainViewModel() : BaseJPVM() {
    /**
     * A fun interface, so callers can pass a lambda; the dialog invokes it after either button is
     * pressed.
     */
    fun interface OnSwitchUserCallback {
        fun onSuccess()
    }

    /**
     * 获取邀请信息
     */
    fun getShareData(tag: String) {
        // Errors and non-ok responses are dropped silently; only a successful, non-null payload
        // reaches postShareEvent on Main, together with the caller's tag.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = newMap().apply {
                    put("api", "invite_data")
                    put("invite_type", InviteConfig.invite_type.toString())
                }
                val apiRes: RR<InviteDataKt> = JPApiHelper.apiCallWithSerialization(params)
                if(!apiRes.isOk()) return@launch
                val res = apiRes.data
                res ?: return@launch
                withContext(Dispatchers.Main) {
                    postShareEvent(tag, res)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
        }
    }

    /**
     * 老用户回归-获取回归奖励
     */
    fun getOldUserBackReward(cb: OnCallback<OldUserBackDataKt>) {
        // For a non-ok response the failure text is the state and message joined by a space, for
        // example state 2 with message "x" gives "2 x".
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = newMap().apply {
                    put("api", "userrecall_vip_mt")
                    put("mt_v2", "1")
                }

                val rr: RR<OldUserBackDataKt> = JPApiHelper.apiCallWithSerialization(params)
                if(rr.isOk()) {
                    withContext(Dispatchers.Main) {
                        cb?.onSuccess(rr.data)
                    }
                } else withContext(Dispatchers.Main) {
                    cb.onFailure("${rr.state} ${rr.msg}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // This catch branch calls onFailure on the IO dispatcher, not on Main.
                cb.onFailure(e.message)
            } finally {
                // The finally block runs onAfter after success, failure or an exception, and it
                // also runs on the IO dispatcher.
                cb.onAfter()
            }
        }
    }

    /**
     * Only errors reach the user, as a toast on Main; a successful response shows nothing, and its
     * JsonElement payload is not read.
     */
    fun getOldUserReward(context: Context, mtRecordId:String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = newMap().apply {
                    put("api", "userrecall_receive")
                    put("mt_record_id", mtRecordId)
                }

                val rr: RR<JsonElement> = JPApiHelper.apiCallWithSerialization(params)
                withContext(Dispatchers.Main) {
                    if (!rr.isOk()) {
                        ToastT.error("${rr.state} ${rr.msg}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    ToastT.error("${e.message}")
                }
                return@launch
            }
        }
    }

    fun switchUser2(uid: Int, token: String?, username: String?, okCallback: OnResponseListener?) {
        // A null token is sent as an empty string, and username is not passed on; the lambda
        // notifies okCallback with an empty string and returns an empty string as its own result.
        CommonHelper.freshUserInfo(uid, token ?: "") {
            okCallback?.onData("")
            ""
        }
    }

    fun showSwitchUserDialog(context: Context, sdkAction: SdkAction, onSwitchUserCallback: OnSwitchUserCallback?) {
        val uid = sdkAction.uid
        val token = sdkAction.token
        val username = sdkAction.username
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_dialog_switch_user, null)
        val dialog = CustomDialog(context, contentView, -1, -2, Gravity.CENTER)
        val tv_switch_user = dialog.findViewById<AppCompatTextView>(R.id.tv_switch_user)!!
        val tv_cancel = dialog.findViewById<AppCompatTextView>(R.id.tv_cancel)!!
        val tv_switch = dialog.findViewById<AppCompatTextView>(R.id.tv_switch)!!
        // Because the dialog can't be dismissed by touching outside or pressing back, the user
        // must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // Corner radius and stroke width scale with screen density; at density 3 both come to 3
        // pixels.
        val mScreenDensity = BTUtils.getScreenDensity(context)
        var drawable = GradientDrawable()
        drawable.cornerRadius = 1f * mScreenDensity
        drawable.setColor(ContextCompat.getColor(context, R.color.color_f9f9f9))
        drawable.setStroke(
            (1f * mScreenDensity).toInt(),
            ContextCompat.getColor(context, R.color.color_e8e8e8)
        )
        tv_cancel.background = drawable

        // A fresh drawable is needed here because tv_cancel still holds the first one, and
        // changing that object would recolour the cancel button.
        drawable = GradientDrawable()
        drawable.cornerRadius = 1f * mScreenDensity
        drawable.setColor(ContextCompat.getColor(context, R.color.color_main))
        tv_switch.background = drawable
        tv_cancel.setOnClickListener {
            if (dialog.isShowing) dialog.dismiss()
            // Cancel also reports onSuccess, so the caller continues whether or not the account is
            // switched.
            onSwitchUserCallback?.onSuccess()
        }
        tv_switch.setOnClickListener {
            if (dialog.isShowing) dialog.dismiss()
            // The lambda is passed as the OnResponseListener and ignores the data it receives.
            switchUser2(uid, token, username) {
                onSwitchUserCallback?.onSuccess()
            }
        }
        // Falls back to an empty name when no user info is loaded.
        val oldUsername = UserInfoModel.getInstance().userInfo?.username ?: ""
        // The string resource is formatted with the old and new usernames, then parsed as HTML.
        tv_switch_user.text= Html.fromHtml(context.resources.getString(R.string.string_switch_user, oldUsername, username))
        dialog.show()
    }

    /**
     * For store packages it returns before launching, so no callback runs at all, not even
     * onAfter.
     */
    fun getAppVersion(cb: OnCallback<VersionDataKt>) {
        // 商店包不需要版本更新
        if (AppBuildConfig.IS_PACKAGE_STORE) return

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = newMap().apply {
                    put("api", "get_version")
                    put("appid", AppBuildConfig.APP_UPDATE_ID)
                }
                val rr: RR<VersionDataKt> = JPApiHelper.apiCallWithSerialization(params)
                if(rr.isOk()) {
                    withContext(Dispatchers.Main) {
                        cb.onSuccess(rr.data)
                    }
                } else withContext(Dispatchers.Main) {
                    cb.onFailure("${rr.state} ${rr.msg}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cb.onFailure(e.message)
            } finally {
                cb.onAfter()
            }
        }
    }

    /**
     * 客服消息
     */
    fun getKefuMessageData(
        maxID: Int,
        cb: OnCallback<List<MessageInfoKt>>
    ) {
        // onBefore runs synchronously on the caller's thread before the coroutine starts. The
        // params are copied into a TreeMap<String, Any?> for KefuMessageLauncher, which runs on
        // viewModelScope's default Main dispatcher.
        val params = TreeMap<String, String>().apply {
            put("api", "msg_kefumsg")
            put("id", maxID.toString())
        }
        cb.onBefore()
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch { KefuMessageLauncher(cb as OnCallback<Any?>, TreeMap<String, Any?>(params)).launch() }
    }

    /**
     * 动态游戏变更消息
     */
    fun getDynamicGameMessageData(cb: OnCallback<List<MessageInfoKt>>) {
        val mmkv = MMKV.defaultMMKV()
        // A stored time of 0 or less leaves "logtime" out of the request; that includes the
        // missing-key default of 0.
        var log_time = mmkv.getLong("TAG_DYNAMIC_GAME_MESSAGE_LOG_TIME", 0L)
        val map = TreeMap<String, String>().apply {
            put("api", "msg_gamechange")
            if (log_time > 0) put("logtime", log_time.toString())
        }
        launchWithParser(map, cb)
    }

    /**
     * 获取悬浮窗数据
     */
    fun getGameFloatData(cb: OnCallback<FloatItemDataKt>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = newMap().apply {
                    put("api", "game_icon_best")
                    put("client_type", "1")
                }
                // Goes through GameFloatDataRequest, given the current coroutine scope, rather
                // than apiCallWithSerialization. An ok response with null data throws at the !!
                // below, which falls into the catch branch and reports onFailure.
                val rr = GameFloatDataRequest(TreeMap<String, Any>(params)).invoke(this)
                if(rr.isOk()) {
                    withContext(Dispatchers.Main) {
                        cb.onSuccess(rr.data!!)
                    }
                } else withContext(Dispatchers.Main) {
                    cb.onFailure("${rr.state} ${rr.msg}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cb.onFailure(e.message)
            } finally {
                cb.onAfter()
            }
        }
    }

    /**
     * 获取新用户优惠券弹窗
     */
    fun getNewUserCoupon(cb: OnCallback<NewUserCouponDataKt>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = newMap().apply {
                    // The request carries only the api name and no extra parameters.
                    put("api", "new_reg_pop")
                }
                val rr: RR<NewUserCouponDataKt> = JPApiHelper.apiCallWithSerialization(params)
                if(rr.isOk()) {
                    withContext(Dispatchers.Main) {
                        cb.onSuccess(rr.data)
                    }
                } else withContext(Dispatchers.Main) {
                    cb.onFailure("${rr.state} ${rr.msg}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cb.onFailure(e.message)
            } finally {
                cb.onAfter()
            }
        }
    }

    /**
     * 获取弹窗信息
     */
    fun showDialog(cb: OnCallback<PopDataKt>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // old_user is "1" only once the stored POP_COUNT is above 2, so a count of 3 gives
                // "1" and 2 gives "0". A missing key counts as 0. POP_COUNT is only read here.
                val old_user = if (MMKV.defaultMMKV().decodeInt("POP_COUNT", 0) > 2) "1" else "0"
                val params = newMap().apply {
                    put("api", "app_pop_v2")
                    put("old_user", old_user)
                }

                val rr: RR<PopDataKt> = JPApiHelper.apiCallWithSerialization(params)
                if(rr.isOk()) {
                    withContext(Dispatchers.Main) {
                        cb.onSuccess(rr.data)
                    }
                } else withContext(Dispatchers.Main) {
                    cb.onFailure("${rr.state} ${rr.msg}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cb.onFailure(e.message)
            } finally {
                cb.onAfter()
            }
        }
    }

    /**
     * 解析SdkAction
     */
    fun parseSdkAction(json: String?): SdkAction? {
        // Null, empty or whitespace-only input yields null without being parsed.
        if (json.isNullOrBlank()) return null

        // Parsing has two stages. A syntax error is logged and returns null from the inner try,
        // and any failure in decodeElement is caught by runCatching and also becomes null.
        return runCatching {
            // 1. 语法解析
            val element = try {
                GlobalLenientParser.json.parseToJsonElement(json)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                return@runCatching null
            }

            // 2. 类型映射
            GlobalLenientParser.decodeElement(element, SdkAction.serializer())
        }.getOrElse {
            null
        }
    }

    /**
     * 判断是否要切换用户
     */
    fun shouldSwitchUser(sdkAction: SdkAction?): Boolean {
        // Switching needs a nonzero uid and a non-empty username in the action. It then happens
        // when no user info is loaded or the logged-in uid differs; for example, logged-in uid 5
        // with action uid 7 gives true, and 5 with 5 gives false.
        if (sdkAction != null && sdkAction.uid != 0 && !TextUtils.isEmpty(sdkAction.username)) {
            val userInfo = UserInfoModel.getInstance().userInfo ?: return true
            if (userInfo.uid != sdkAction.uid) return true
        }
        return false
    }

    /**
     * When no user is logged in it returns at once and cb is never passed on. Otherwise both
     * message requests are started from an IO coroutine, so getKefuMessageData's onBefore runs on
     * the IO thread.
     */
    fun syncKefuMessages(cb: () -> Unit) {
        if (!UserInfoModel.getInstance().isLogined) return
        viewModelScope.launch(Dispatchers.IO) {
             // 消息同步：在IO线程执行
            val maxKefuMsgVo = MessageDbHelper.getInstance().getMaxIdMessageVo(1)
            // Uses the highest stored message id of type 1 as the request id, falling back to 0
            // when none is stored.
            getKefuMessageData(maxKefuMsgVo?.message_id ?: 0, KefuSyncCallback(this@MainViewModel, cb))
            // Both requests share cb, each wrapped in a different callback class bound to this
            // view model.
            getDynamicGameMessageData(KefuSyncLogCallback(this@MainViewModel, cb))
        }
    }

    suspend fun saveMessageToDb(messageInfoVoList: List<MessageInfoKt>) {
        messageInfoVoList.forEach {
            val messageVo = it.transformIntoMessageVo()
            if (messageVo.message_type == 4) {// 类型为4且content_action_text为空时不落库
                // return@forEach skips only this message; later messages in the list are still
                // saved.
                if (messageVo.message_content_action_text.isNullOrBlank()) return@forEach
            }
            MessageDbHelper.getInstance().saveMessageVo(messageVo)
        }
    }

    /**
     * autoLogin and init run synchronously on the caller's thread, in that order, before
     * initCommonHelper is launched in viewModelScope.
     */
    fun doInitUseNetWork() {
        CommonHelper.autoLogin()
        CommonHelper.init()
        viewModelScope.launch { CommonHelperInit().initCommonHelper() }
    }
}
