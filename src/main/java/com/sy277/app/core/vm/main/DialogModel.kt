/*
 * Runs the steps that follow a successful login, each of which may pause on a dialog. Callers
 * attach an activity and a finish callback, store the auth result and user info, then call
 * consumePendingLoginSuccessNow. The steps run in a fixed order: a bind-email reminder, a storage
 * permission prompt that also caches login data, and a set-password bottom sheet. Each step
 * returns true when it opened a dialog, which stops the chain; the permission dialog's buttons
 * resume it through tryShowSetPwdOrFinish. Flows that complete end in finishLogin, and MMKV flags
 * limit the email reminder to once a day and the storage prompt to a single showing.
 */
package com.sy277.app.core.vm.main

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserAuthTemp
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.data.repository.login.LoginRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.BsResetpwdBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.BindEmailDialogHelper
import com.sy277.app1.core.view.dlg.DateUtils
import com.sy277.app2.model.CommonHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.vm.BaseJPVM
import com.sy277.sdk.db.SdkManager
import com.sy277.sdk.db.UserBean
import com.sy277.sdk.db.UserToken
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

class DialogModel : BaseJPVM() {

    /**
     * Held until consumePendingLoginSuccessNow takes it. While it is set, hasPending reports true.
     */
    private var pendingUserAuth: UserAuth? = null
    /**
     * Only the first non-null value is kept until tryShowBindEmailDialog clears it.
     */
    private var pendingUserInfo: UserInfoData? = null

    /**
     * A weak reference, so this model does not keep the activity alive. Once the activity is
     * collected, the flow methods return without doing anything.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null
    private var onLoginFinished: (() -> Unit)? = null

    fun attach(activity: AppCompatActivity, onLoginFinished: () -> Unit) {
        activityRef = WeakReference(activity)
        this.onLoginFinished = onLoginFinished
    }

    private fun activity(): AppCompatActivity? = activityRef?.get()

    fun setPendingUserAuth(userAuth: UserAuth?) {
        pendingUserAuth = userAuth
    }

    /**
     * Returns true only when the value was stored. A null argument, or a second value while one is
     * already waiting, is ignored and returns false.
     */
    fun setPendingUserInfo(userInfo: UserInfoData?): Boolean {
        if (userInfo != null && pendingUserInfo == null) {
            pendingUserInfo = userInfo
            return true
        }
        return false
    }

    fun hasPending(): Boolean = pendingUserAuth != null || pendingUserInfo != null

    /**
     * If the email dialog opens, pendingUserAuth is left in place, so a later call to this method
     * picks up where it stopped. Otherwise the auth is cleared before the remaining steps, so it
     * is processed once.
     */
    fun consumePendingLoginSuccessNow() {
        val act = activity() ?: return

        if (tryShowBindEmailDialog(act)) return

        val auth = pendingUserAuth ?: return
        pendingUserAuth = null

        if (tryRequestStoragePermission(act, auth)) return
        if (tryShowSetPwdDialog(act, auth)) return

        finishLogin(auth)
    }

    /**
     * The user info is cleared up front, so it is checked once whether or not a dialog appears.
     * The dialog shows only when isCnIp is not 1 and both email and mobile are blank.
     */
    private fun tryShowBindEmailDialog(act: AppCompatActivity): Boolean {
        val userInfo = pendingUserInfo ?: return false
        pendingUserInfo = null

        val hasEmail = userInfo.email.isNotBlank()
        val hasMobile = userInfo.mobile.isNotBlank()
        if (userInfo.isCnIp != 1 && (!hasMobile && !hasEmail)) {
            // The key contains today's date string, so each day gets a fresh flag. The second call
            // on the same day finds true and skips the dialog.
            val keyStr = "bind_email_${DateUtils.getTodayStr()}"

            val bindEmail = MMKV.defaultMMKV().decodeBool(keyStr, false)
            if (bindEmail) {
                return false
            } else {
                // The flag is written before the dialog is shown, so the day is counted even if
                // the user dismisses it at once.
                MMKV.defaultMMKV().encode(keyStr, true)
            }
            BindEmailDialogHelper().showBindEmailDialog(act)
            return true
        } else {
            return false
        }
    }

    /**
     * If no permission is needed, the login data is cached right away and the flow goes on. If the
     * prompt has already been shown once, this returns false without caching here.
     */
    private fun tryRequestStoragePermission(act: AppCompatActivity, auth: UserAuth): Boolean {
        if (!shouldRequestStoragePermissionForLogin()) {
            // 无需申请权限时直接缓存登录数据
            cacheLoginUserData(auth)
            return false
        }

        val had = MMKV.defaultMMKV().decodeBool("IS_STORAGE_SHOWED_LOGIN", false)
        if (had) return false

        showStoragePermissionDialog(act, auth)
        return true
    }

    private fun tryShowSetPwdDialog(act: AppCompatActivity, auth: UserAuth): Boolean {
        val tmp = auth.tmp

        // Needs all three conditions: isSetPassword is 0, tmp is present, and tmp.code is not
        // blank. If any one fails, login finishes without the sheet.
        if (auth.isSetPassword == 0 && tmp != null && !tmp.code.isNullOrBlank()) {
            showSetPwdDialog(act, auth, tmp)
            return true
        }

        return false
    }

    /**
     * 授权回调里用：要么继续显示“设置密码”，要么直接完成登录流程。
     */
    fun tryShowSetPwdOrFinish(auth: UserAuth) {
        val act = activity() ?: return
        if (tryShowSetPwdDialog(act, auth)) return
        finishLogin(auth)
    }

    /**
     * The user info refresh is requested before the caller's callback runs.
     */
    private fun finishLogin(auth: UserAuth) {
        refreshUser(auth)
        onLoginFinished?.invoke()
    }

    private fun showStoragePermissionDialog(act: AppCompatActivity, auth: UserAuth) {
        // The dialog cannot be cancelled, so the flow only moves on through one of its two
        // buttons. Both buttons set the shown flag first.
        val dialog = AlertDialog.Builder(act)
            .setCancelable(false)
            .setTitle(I18nHelper.getStr(R.string.code_68a82147))
            .setMessage(I18nHelper.getStr(R.string.hc_permission_desc))
            .setPositiveButton(I18nHelper.getStr(R.string.code_68a8214a)) { _, _ ->
                MMKV.defaultMMKV().encode("IS_STORAGE_SHOWED_LOGIN", true)
                // The rationale handler always asks again. Both the granted and the denied result
                // call tryShowSetPwdOrFinish, and only a grant caches the login data.
                PermissionUtils.permission(PermissionConstants.STORAGE)
                    .rationale { _, shouldRequest -> shouldRequest.again(true) }
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            cacheLoginUserData(auth)
                            tryShowSetPwdOrFinish(auth)
                        }

                        override fun onDenied() {
                            // 不给权限也要继续流程
                            tryShowSetPwdOrFinish(auth)
                        }
                    })
                    .request()
            }
            .setNegativeButton(I18nHelper.getStr(R.string.code_68a82149)) { _, _ ->
                MMKV.defaultMMKV().encode("IS_STORAGE_SHOWED_LOGIN", true)
                tryShowSetPwdOrFinish(auth)
            }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showSetPwdDialog(act: AppCompatActivity, auth: UserAuth, tmp: UserAuthTemp) {
        val bsDlg = BottomSheetDialog(act)
        val binding = BsResetpwdBinding.inflate(act.layoutInflater)
        bsDlg.setContentView(binding.root)

        binding.btnAgree.setOnClickListener {
            val p1 = binding.et1.text.toString()
            val p2 = binding.et2.text.toString()

            // The password needs at least six characters: "abcde" is rejected and "abcdef" passes.
            // The field hints double as the warning text.
            if (p1.isBlank() || p1.length <= 5) {
                ToastT.warning(binding.et1.hint)
                return@setOnClickListener
            }
            if (p1 != p2) {
                ToastT.warning(binding.et2.hint)
                return@setOnClickListener
            }

            // On success, the sheet is closed and login finishes with the new UserAuth built by
            // setPwd, not the original auth.
            setPwd(auth.uid.toString(), auth.token, tmp.account, tmp.code, p1) {
                bsDlg.dismiss()
                finishLogin(it)
            }
        }

        // Cancel skips setting a password and finishes login with the auth as it was.
        binding.btnCancel.setOnClickListener {
            bsDlg.dismiss()
            finishLogin(auth)
        }

        // The sheet cannot be dismissed by touching outside or pressing back, so only its two
        // buttons end it.
        bsDlg.setCanceledOnTouchOutside(false)
        bsDlg.setCancelable(false)
        bsDlg.show()
    }

    private fun setPwd(
        uid: String,
        token: String,
        account: String?,
        code: String?,
        pwd: String,
        cb: (UserAuth) -> Unit
    ) {
        // Null account or code values are sent as empty strings.
        LoginRepository().modifyLoginPassword(
            uid,
            token,
            account.orEmpty(),
            code.orEmpty(),
            pwd,
            object : OnBaseCallback<UserInfoData>() {
                override fun onSuccess(data: UserInfoData?) {
                    // When data is null, the callback does not run, so the sheet stays open.
                    data ?: return
                    // The plain password is copied into data, and the account is cached with it
                    // only if storage access is granted.
                    data.password = pwd

                    ToastT.success(I18nHelper.getStr(R.string.hc_set_pwd_success))

                    // 如果当前未获得存储权限，也不要阻断后续流程
                    if (PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
                        SdkManager.getInstance().cacheUsers(
                            UserBean(account, pwd, System.currentTimeMillis()),
                            "quanquan"
                        )
                    }

                    // The new auth takes its fields from the server response. Its tmp is a fresh
                    // UserAuthTemp instead of the old one.
                    val ua = UserAuth(
                        uid = data.uid,
                        isSpecial = data.isSpecial,
                        actionType = data.actionType,
                        token = data.token,
                        tgid = data.tgid,
                        username = data.username,
                        auth = data.auth,
                        tmp = UserAuthTemp()
                    )

                    // postValue hands the update to observers, and cb then continues the flow
                    // directly.
                    UserInfoModel.getInstance().authLiveData.postValue(ua)
                    cb.invoke(ua)
                }

                override fun onFailure(message: String?) {
                    // The sheet stays open after a failure, so the user can retry or press cancel.
                    super.onFailure(message)
                    ToastT.warning(message ?: I18nHelper.getStr(R.string.hc_set_pwd_failed))
                    // 失败时不继续登录流程
                }
            }
        )
    }

    /**
     * Two independent caches. The account is stored only when both account and password are
     * non-blank. The token and device identifiers are stored only when uid is above 0 and the
     * token is non-blank.
     */
    fun cacheLoginUserData(auth: UserAuth) {
        val uid = auth.uid
        val token = auth.token
        val account = auth.tmp?.account ?: ""
        val password = auth.tmp?.password ?: ""

        if (account.isNotBlank() && password.isNotBlank()) {
            SdkManager.getInstance()
                .cacheUsers(UserBean(account, password, System.currentTimeMillis()), "quanquan")
        }

        if (uid > 0 && token.isNotBlank()) {
            SdkManager.getInstance()
                .cacheUserToken(UserToken(uid.toString(), token, System.currentTimeMillis()), "quanquan")

            SdkManager.getInstance().cacheAndroidID()
            SdkManager.getInstance().cacheOAID()
            SdkManager.getInstance().cacheAppTgid("quanquan")
            SdkManager.getInstance().readIMEI()
        }
    }

    /**
     * True only when the app targets SDK 28 or lower and storage access is not granted. For
     * example, a target of 30 returns false even without the permission.
     */
    fun shouldRequestStoragePermissionForLogin(): Boolean {
        return (AppUtils.getAppTargetSdkVersion() <= 28)
                && !PermissionUtils.isGranted(PermissionConstants.STORAGE)
    }

    fun refreshUser(auth: UserAuth) {
        CommonHelper.freshUserInfo(auth.uid, auth.token)
    }
}
