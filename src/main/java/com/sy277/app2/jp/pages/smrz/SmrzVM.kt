/*
 * Holds the Compose state for a real-name verification screen and sends its two requests. init
 * fills masked name and ID values when the current user already has both, and resumes the SMS
 * countdown if AppModel still records a send time. getCode validates the area code and phone and
 * posts get_code, but only outside mainland mode; the countdown shares its start time through
 * AppModel.lastSendSMS. auth checks the fields, posts the certification, stores it on
 * UserInfoModel and then closes the activity on the main thread, sometimes after a coupon dialog.
 */
package com.sy277.app2.jp.pages.smrz

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.dialog.FullScreenCouponDialog
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.BTUtils
import com.sy277.app.utils.CommonUtils
import com.sy277.app1.AppModel
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.jp.vm.BaseJPVM
import com.sy277.v28.ui.HSCloudGameActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmrzVM : BaseJPVM() {

    /**
     * Read once when the VM is built; init and later mode switches start from this value.
     */
    val isCN = AppModel.isCN()
    val mainland = mutableStateOf(isCN)
    val isSign = mutableStateOf(false)
    var name = mutableStateOf("")
    var idNumber = mutableStateOf("")
    var phone = mutableStateOf("")
    var verifyCode = mutableStateOf("")
    /**
     * The first value enables the button and the second is its label.
     */
    var verifyButton = mutableStateOf(Pair(true, I18nHelper.getStr(R.string.hc_get_code)))
    var areaCode = mutableStateOf(I18nHelper.getStr(R.string.hc_select_area_code))

    fun init() {
        mainland.value = isCN
        val currentUser = UserInfoModel.getInstance().userInfo
        // Both the ID card and the real name must be non-blank; a null user gives false.
        isSign.value =
            currentUser?.idcard?.isNotBlank() == true && currentUser.realName?.isNotBlank() == true
        if (isSign.value) {
            val userInfo = UserInfoModel.getInstance().userInfo
            val realName = userInfo?.realName ?: "***"
            val idCard = userInfo?.idcard ?: "***"
            // From here the fields hold the masked text, not the stored values.
            name.value = CommonUtils.getHideRealName(realName)
            idNumber.value = CommonUtils.getHideIdCard(idCard)
        }
        // The send time lives in AppModel rather than in this VM, so reopening the screen inside
        // the window resumes the disabled button.
        if (AppModel.lastSendSMS > 0) {
            handleVerifyDownCount()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This stops the countdown loop launched on viewModelScope.
        viewModelScope.cancel()
    }

    // Counts down the 60-second resend window of the SMS code button.
    private fun handleVerifyDownCount() {
        viewModelScope.launch(Dispatchers.IO) {
            // elapsedRealtime is monotonic, so changes to the wall clock do not shorten or stretch
            // the window.
            var now = SystemClock.elapsedRealtime()
            while (now - AppModel.lastSendSMS < 60000) {
                // With integer division, 23,400 ms elapsed gives 60 - 23 = 37 seconds shown.
                verifyButton.value = Pair(
                    false,
                    I18nHelper.getStr1(
                        R.string.hc_fmt_code_seconds,
                        60 - (now - AppModel.lastSendSMS) / 1000
                    )
                )
                delay(1000)
                now = SystemClock.elapsedRealtime()
            }
            verifyButton.value = Pair(true, I18nHelper.getStr(R.string.hc_get_code))
            // The reset to zero keeps init from restarting a countdown that has already finished.
            AppModel.lastSendSMS = 0
        }
    }

    fun onToggle() {
        mainland.value = !mainland.value
        if (mainland.value) {
            // Mainland mode fixes the area code. Leaving it puts the prompt text back, and the
            // user then has to pick a code.
            areaCode.value = "+86"
        } else {
            areaCode.value = I18nHelper.getStr(R.string.hc_select_area_code)
        }
    }

    fun getCode() {
        // In mainland mode no code is requested.
        if (!mainland.value) {
            sendGlobalSMS()
        }
    }

    private fun sendGlobalSMS() {
        val _areaCode = areaCode.value
        // Any non-digit character rejects the area code. Empty text passes, because isDigitsOnly
        // returns true for it.
        if (!TextUtils.isDigitsOnly(_areaCode)) {
            Toaster.show(I18nHelper.getStr(R.string.code_68a8210e))
            return
        }
        // The phone must be at least 8 digits.
        if (phone.value.length <= 7 || !TextUtils.isDigitsOnly(phone.value)) {
            Toaster.show(I18nHelper.getStr(R.string.code_68a8210c))
            return
        }
        sendVerifyCode()
    }

    private fun sendVerifyCode() {
        // The timestamp and countdown start before the request, so the button is disabled even if
        // the call fails.
        AppModel.lastSendSMS = SystemClock.elapsedRealtime()
        handleVerifyDownCount()
        launch({
            val params = newMap()
            params["api"] = "get_code"
            // Area code and phone are joined with no separator, e.g. "81" + "9012345678" gives
            // "819012345678".
            params["mobile"] = areaCode.value + phone.value
            params["region_id"] = "2"
            params["is_check"] = "3"
            val rr: RR<String?> = JPApiHelper.apiCallWithSerialization<String?>(params)
            if (rr.isOk()) {
                // Success with null data ends with no toast.
                val msg = rr.data ?: return@launch
                ToastT.success(msg)
            } else {
                ToastT.warning(rr.msg)
            }
        }, { error: Throwable ->
            ToastT.error(
                I18nHelper.getStr1(
                    R.string.hc_fmt_get_code_failed,
                    error.localizedMessage ?: ""
                )
            )
        })
    }

    fun auth(act: Activity) {
        // Fields are checked in order, and only the first empty one is reported.
        if (TextUtils.isEmpty(name.value)) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_name_dot))
            return
        }
        if (TextUtils.isEmpty(idNumber.value)) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_id_dot))
            return
        }
        if (!mainland.value) {
            if (TextUtils.isEmpty(phone.value)) {
                ToastT.warning(I18nHelper.getStr(R.string.hc_enter_phone_dot))
                return
            }
            if (TextUtils.isEmpty(verifyCode.value)) {
                ToastT.warning(I18nHelper.getStr(R.string.hc_enter_sms_dot))
                return
            }
        }
        launch({
            val params = newMap()
            // Phone and code are sent in both modes; in mainland mode they may be empty.
            params["api"] = if (mainland.value) "cert_add" else "cert_add_international"
            params["real_name"] = name.value
            params["idcard"] = idNumber.value
            params["mobile"] = phone.value
            params["code"] = verifyCode.value
            val rr: RR<CertResultData?> = JPApiHelper.apiCallWithSerialization<CertResultData?>(params)
            if (rr.isOk()) {
                // Certification is stored before data is checked, so null data still records it
                // but skips the toast and closing.
                UserInfoModel.getInstance().setCertification(name.value, idNumber.value)
                val data: CertResultData = rr.data ?: return@launch
                val open_pop: Int = data.open_pop
                val amount: Int = data.amount
                HSCloudGameActivity.isChild = BTUtils.isChild(idNumber.value)
                HSCloudGameActivity.certificateResult = true
                // Toast, user refresh and dialog run on the main thread.
                withContext(Dispatchers.Main) {
                    ToastT.success(BaseApp.instance().getString(R.string.shimingrenzhengchenggong))
                    UserInfoModel.getInstance().freshUser()
                    if (open_pop == 1) {
                        // The coupon dialog shows only when open_pop is 1 and the IS_STORE_APP
                        // flag is false; its callback sets RESULT_OK and finishes.
                        val isStoreApp =
                            MMKV.defaultMMKV().decodeBool("IS_STORE_APP", false)
                        if (!isStoreApp) {
                            FullScreenCouponDialog(
                                act,
                                amount
                            ) { dialog: DialogInterface? ->
                                act.setResult(Activity.RESULT_OK, null)
                                act.finish()
                            }.show()
                        } else {
                            act.setResult(Activity.RESULT_OK, null)
                            act.finish()
                        }
                    } else {
                        // Any open_pop other than 1 finishes without setting a result.
                        act.finish()
                    }
                }
            } else {
                ToastT.warning(rr.msg)
            }
        }, { error: Throwable ->
            ToastT.error(
                I18nHelper.getStr1(
                    R.string.hc_fmt_realname_failed,
                    error.localizedMessage ?: ""
                )
            )
        })
    }
}
