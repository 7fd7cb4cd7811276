/*
 * Wraps the ShanYan one-tap login SDK so that a carrier-verified login token can be obtained from
 * the device's cellular connection. init registers the app id, which is looked up by package name.
 * When init reports code 1022 and a token callback is given, it chains into getPhoneInfo.
 * getPhoneInfo pre-fetches the phone info and then always calls openLoginPage, which builds the
 * page config, adds the custom view from createCustomView and hands any non-blank token to
 * onToken. The object keeps shared mutable state in number, privacy1, hasInitOk and syStateFlow.
 */
package com.sy277.app2.jp.auth

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

import kotlinx.coroutines.flow.MutableStateFlow

import org.json.JSONObject

object SYAuthHelper {

    /**
     * Set from the "number" field of a successful getPhoneInfo result; if parsing throws, it keeps
     * whatever value it had before.
     */
    var number = ""
    /**
     * Set from the "protocolUrl" field of the same getPhoneInfo result, with the same rule on
     * parse failure.
     */
    var privacy1 = ""

    /**
     * Becomes true only inside the init callback on code 1022. After that, init skips SDK setup
     * and goes straight to phone info. Nothing here sets it back to false.
     */
    private var hasInitOk = false

    /**
     * Closes the SDK's auth page. The custom view's two links call this before switching to
     * another login mode.
     */
    fun finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

    /**
     * With a null onToken, init only initializes the SDK. Otherwise it also runs getPhoneInfo with
     * isClick=false, so failures there only log and never toast. A blank app id returns before
     * anything else, so no callback ever fires.
     */
    fun init(ctx: Context, onToken: ((String) -> Unit)? = null) {
        val appId = ConfigManager().getShanYanAppIdByPackageName(ctx.packageName)

        if (appId.isBlank()) return

        if (hasInitOk) {
            if (onToken != null && checkOperationSupport(ctx)) {
                syStateFlow.value = true
                getPhoneInfo(false, ctx, onToken)
            }
            return
        }

        // Runs on every call until init succeeds, because a failed init leaves hasInitOk false and
        // the next call repeats this setup.
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(6)
        OneKeyLoginManager.getInstance().ipv6Enable(true)

        // The SDK gets the application context, while the callback still uses ctx for the operator
        // check and the later page setup.
        OneKeyLoginManager.getInstance()
            .init(ctx.applicationContext, appId) { code, result ->
                if (code == 1022) {
                    Log.e("GoogleSignIn", "init success: $code, $result")
                    hasInitOk = true
                    if (onToken != null) {
                        if (checkOperationSupport(ctx)) {
                            syStateFlow.value = true
                            getPhoneInfo(false, ctx, onToken)
                        }
                    }
                } else {
                    Log.e("GoogleSignIn", "init failed: $code, $result")
                }
            }
    }

    /**
     * Returns false only when the operator type equals "UNKNOWN_OPERATOR" ignoring case, so
     * "unknown_operator" also counts as unsupported.
     */
    private fun checkOperationSupport(ctx: Context): Boolean {
        return !OneKeyLoginManager.getInstance().getOperatorType(ctx).equals(
            "UNKNOWN_OPERATOR", true
        )
    }

    /**
     * isClick marks a user-initiated attempt. Only then is the user toasted about disabled
     * cellular data or SDK errors.
     */
    fun getPhoneInfo(isClick: Boolean, ctx: Context, onToken: (String) -> Unit) {
        if (checkOperationSupport(ctx)) {
            // syStateFlow is raised here whenever the operator is supported; no code in this
            // object lowers it again.
            syStateFlow.value = true
        } else {
            if (isClick) {
                ToastT.show(I18nHelper.getStr(R.string.hc_enable_cellular))
            }
            return
        }

        // The cached pre-fetch is cleared so each call fetches phone info afresh.
        OneKeyLoginManager.getInstance().clearScripCache(ctx)
        // Both branches end in openLoginPage, so the page opens even when the fetch fails.
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            if (code == 1022) {
                Log.e("GoogleSignIn", "getPhoneInfo success: $code, $result")
                try {
                    var json = JSONObject(result)
                    // A malformed result throws before these assignments, leaving number and
                    // privacy1 unchanged; the finally block still opens the page.
                    number = json.optString("number") ?: ""
                    privacy1 = json.optString("protocolUrl") ?: ""
                } catch (_: Exception) {
                } finally {
                    openLoginPage(isClick, ctx, onToken)
                }
            } else {
                openLoginPage(isClick, ctx, onToken)
                Log.e("GoogleSignIn", "getPhoneInfo failed: $code, $result")
            }
        }
    }

    /**
     * The UI config is rebuilt on every call, so it picks up the checkbox state and localized
     * strings as they are at that moment.
     */
    private fun openLoginPage(isClick: Boolean, ctx: Context, onToken: (String) -> Unit) {
        val config = OneKeyLoginManager.getInstance().let {
            ShanYanUIConfig.Builder().apply {
                setAuthNavHidden(false)
                setNavReturnImgPath(ctx.getDrawable(R.mipmap.dlg_close))
                setNavReturnBtnWidth(18)
                setNavReturnBtnHeight(18)
                setNavReturnBtnOffsetX(23)
                setStatusBarHidden(false)
                setNavText("")
                setLogoHidden(true)

                setNumberColor(Color.parseColor("#ff111111"))
                setNumFieldOffsetY(64)
                setNumberSize(32)
                setNumberBold(true)

                setLogBtnText(I18nHelper.getStr(R.string.hc_one_tap_login))
                setLogBtnTextColor(Color.WHITE)
                setLogBtnBackgroundColor(Color.parseColor("#FF0099FA"))
                setLogBtnOffsetY(250)
                setLogBtnTextSize(17)
                setLogBtnHeight(46)
                setLogBtnWidth(312)
                setLogBtnTextBold(true)

                setAppPrivacyOne(
                    I18nHelper.getStr(R.string.hc_user_agreement),
                    AppBuildConfig.userAgreement
                )
                setAppPrivacyTwo(
                    I18nHelper.getStr(R.string.hc_privacy_policy),
                    AppBuildConfig.privacyPolicy
                )
                setAppPrivacyThree(
                    I18nHelper.getStr(R.string.hc_terms_of_service),
                    AppBuildConfig.serverPolicy
                )
                setPrivacySmhHidden(false)
                setPrivacyTextSize(12)
                setAppPrivacyColor(
                    Color.parseColor("#ff333333"),
                    Color.parseColor("#ff0099fa")
                )
                setPrivacyOffsetX(24)
                setPrivacyOffsetY(170)
                // The initial checkbox state comes from AuthModel.cbState at build time; later
                // changes to that value only take effect on the next openLoginPage.
                setPrivacyState(AuthModel.cbState.value)
                setUncheckedImgPath(ctx.getDrawable(R.mipmap.uncheck1))
                setCheckedImgPath(ctx.getDrawable(R.mipmap.check1))
                setCheckBoxHidden(false)
                setCheckBoxWH(24, 24)
                setPrivacyWidth(312)
                // Arguments are the prefix, the three separators between privacy links and the
                // suffix; here each separator is "、".
                setPrivacyText(
                    I18nHelper.getStr(R.string.hc_i_have_read),
                    "、",
                    "、", "、",
                    I18nHelper.getStr(R.string.hc_authorize_phone)
                )
                setPrivacyTextBold(false)
                setPrivacyOffsetGravityLeft(true)
                setCheckBoxMargin(8, 8, 8, 8)
                setPrivacyTextLineSpacing(0f, 1.2f)
                // The Toast object and the custom toast text both come from the same
                // hc_read_and_check string.
                setPrivacyCustomToast(
                    Toast.makeText(
                        ctx, I18nHelper.getStr(R.string.hc_read_and_check), Toast.LENGTH_SHORT
                    )
                )
                setPrivacyCustomToastText(
                    I18nHelper.getStr(R.string.hc_read_and_check)
                )

                setOperatorPrivacyAtLast(true)
                setPrivacyActivityEnabled(true)
                setSloganHidden(true)

                // The click handler passed here is empty because the links inside the custom view
                // attach their own listeners.
                addCustomView(createCustomView(ctx), false, false) { _, _ ->
                }

                setFullScreen(true)
                setDialogDimAmount(0.5f)
            }.build()
        }

        // The theme must be set before openLoginAuth, or the page would open without this config.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null)

        OneKeyLoginManager.getInstance().setLoadingVisibility(true)

        // The first callback reports whether the page opened (1000); the second reports the login
        // attempt. Codes 1011 and 200023 never produce a toast; any other failure toasts the
        // result's "message" field, and only when isClick is true.
        OneKeyLoginManager.getInstance().openLoginAuth(true, { code, result ->
            if (code == 1000) {
                Log.e("GoogleSignIn", "openLoginPage success: $code, $result")
            } else {
                if (isClick) {
                    if (code != 1011 && code != 200023) {
                        try {
                            val json = JSONObject(result)
                            ToastT.show(json.optString("message"))
                        } catch (e: Exception) {
                        }
                    }
                }
                Log.e("GoogleSignIn", "openLoginPage failed: $code, $result")
            }
        }, { code, result ->
            if (code == 1000) {
                try {
                    val json = JSONObject(result)
                    // A blank token is ignored apart from the success log, so onToken is called
                    // only with a non-empty value.
                    val token = json.optString("token") ?: ""
                    if (token.isNotBlank()) {
                        onToken(token)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.e("GoogleSignIn", "oneKeyLogin success: $code")
            } else {
                if (isClick) {
                    if (code != 1011 && code != 200023) {
                        try {
                            val json = JSONObject(result)
                            ToastT.show(json.optString("message"))
                        } catch (e: Exception) {
                        }
                    }
                }
                Log.e("GoogleSignIn", "oneKeyLogin failed: $code, $result")
            }
        })
    }

    /**
     * Builds a white full-screen layer with three parts. A hint sits centered 110dp from the top,
     * and a 0.5×15dp black divider is centered at 316dp. The SMS link's end is pinned to the
     * divider's start and the account link's start to its end, both vertically centered on the
     * divider.
     */
    fun createCustomView(ctx: Context): View {
        val cl = ConstraintLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.WHITE)
        }

        TextView(ctx).apply {
            id = View.generateViewId()
            text = I18nHelper.getStr(R.string.hc_auto_register_phone)
            textSize = 12.5f
            setTextColor(Color.parseColor("#FF888888"))
            cl.addView(
                this, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dp2px(ctx, 110f)
                }
            )
        }

        // The divider's id is kept because both links use it as their constraint anchor.
        val dividerId = View(ctx).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.parseColor("#ff000000"))

            cl.addView(
                this, ConstraintLayout.LayoutParams(
                    dp2px(ctx, 0.5f),
                    dp2px(ctx, 15f)
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dp2px(ctx, 316f)
                }
            )
        }.id

        // Padding (28dp sides, 10dp top and bottom) enlarges each link's tap area without changing
        // its text.
        val tvPadding = dp2px(ctx, 10f)
        val tv1Padding = dp2px(ctx, 28f)

        TextView(ctx).apply {
            id = View.generateViewId()
            setPadding(tv1Padding, tvPadding, tv1Padding, tvPadding)
            text = I18nHelper.getStr(R.string.hc_sms_code_login)
            textSize = 13.5f
            setTextColor(Color.parseColor("#FF666666"))
            cl.addView(
                this, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = dividerId
                    bottomToBottom = dividerId
                    endToStart = dividerId
                }
            )

            // The auth page is finished first, then AuthModel switches to SMS-code login.
            setOnClickListener {
                finishAuthActivity()
                AuthModel.toMobile()
                Log.e("GoogleSignIn", "跳转 -》 短信验证码登录")
            }
        }

        TextView(ctx).apply {
            id = View.generateViewId()
            setPadding(tv1Padding, tvPadding, tv1Padding, tvPadding)
            text = I18nHelper.getStr(R.string.hc_account_login)
            textSize = 13.5f
            setTextColor(Color.parseColor("#FF666666"))
            cl.addView(
                this, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    startToEnd = dividerId
                    topToTop = dividerId
                    bottomToBottom = dividerId
                }
            )

            // Same order as the SMS link, but AuthModel switches to account-password login.
            setOnClickListener {
                finishAuthActivity()
                AuthModel.toNormal()
                Log.e("GoogleSignIn", "跳转 -》 账号密码登录")
            }
        }

        return cl
    }

    /**
     * On API 30+ the size comes from the current window bounds; older versions use the default
     * display size. With isDp, each side is divided by density and truncated, e.g. 1080px at
     * density 2.75 gives 392.
     */
    fun getScreenSize(context: Context, isDp: Boolean = false): Pair<Int, Int> {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val (w, h) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val mWindowMetrics = wm.currentWindowMetrics
            val mBounds = mWindowMetrics.bounds
            Pair(mBounds.width(), mBounds.height())
        } else {
            val mDisplay = wm.defaultDisplay
            val mDisplayMetrics = Point()
            mDisplay.getSize(mDisplayMetrics)
            Pair(mDisplayMetrics.x, mDisplayMetrics.y)
        }
        return if (isDp) {
            val scale = context.resources.displayMetrics.density
            val dp1 = (w / scale).toInt()
            val dp2 = (h / scale).toInt()
            Pair(dp1, dp2)
        } else {
            Pair(w, h)
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 0.5dp at density 3 gives
     * 1.5+0.5=2.0, so 2px, and 15dp at 2.75 gives 41.25+0.5, so 41px.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Starts false and turns true once a supported operator is found in init or getPhoneInfo.
     */
    val syStateFlow = MutableStateFlow(false)
}
