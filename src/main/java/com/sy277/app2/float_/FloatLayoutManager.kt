/*
 * Holds the app-wide state for the welfare-coin float layer and builds the daily-reward popup. The
 * banner triggers set one of the recharge, message or reward flags and clear the other two. Each
 * then starts a coroutine that resets its flag after three seconds. getTodoGetReward publishes a
 * new coin total and the gained amount. It bumps wake and clears the gained text after the same
 * delay. showFuliriDialog wraps the view from createWelfareRewardView in a full-screen
 * CustomDialog on the current activity, and the view's buttons close that dialog through a
 * callback.
 */
package com.sy277.app2.float_

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.ws.ActivityLifecycleHelper
import com.sy277.v30.welfare.WelfareMainFragment

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object FloatLayoutManager {
    /**
     * Every coroutine here runs on Dispatchers.IO, so the Compose state below is written from
     * background threads and not from the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * First is the new coin total as a Float, second is the gained amount as plain text;
     * getTodoGetReward sets both.
     */
    val flbFloat = mutableStateOf<Pair<Float, String>>(Pair(0f, ""))
    val flbGet = mutableStateOf("")
    /**
     * Incremented on each reward so observers see a change even when the amount and total repeat a
     * previous value.
     */
    val wake = mutableIntStateOf(0)
    val recharge = mutableStateOf(false)
    val message = mutableStateOf(false)
    /**
     * First says whether the reward banner shows, second is the type passed to rewardGet, which is
     * kept when the banner hides.
     */
    val reward = mutableStateOf(Pair(false, 1))
    private var rechargeJob: Job? = null
    fun rechargeSuccess(){
        // Cancels the pending timer from an earlier call so it cannot hide this new banner before
        // its own three seconds end.
        rechargeJob?.cancel()
        rechargeJob = scope.launch(Dispatchers.IO) {
            message.value = false
            reward.value = Pair(false, 1)
            recharge.value = true
            delay(3000)
            recharge.value = false
        }
    }

    private var messageJob: Job? = null
    fun messageGet(){
        // Same pattern as rechargeSuccess: repeated calls restart the three-second window.
        messageJob?.cancel()
        messageJob = scope.launch(Dispatchers.IO){
            reward.value = Pair(false, 1)
            recharge.value = false
            message.value = true
            delay(3000)
            message.value = false
        }
    }

    private var rewardJob: Job? = null
    fun rewardGet(type:Int){
        rewardJob?.cancel()
        rewardJob = scope.launch(Dispatchers.IO){
            message.value = false
            recharge.value = false
            reward.value = Pair(true, type)
            delay(3000)
            reward.value = Pair(false, type)
        }
    }

    /**
     * Example: with benefitsCoin 12.50 and v 3.0, the total 15.50 strips to 15.5, so flbFloat
     * becomes (15.5f, "3") and flbGet shows "3" for three seconds; a null userInfo counts as zero
     * coins.
     */
    fun getTodoGetReward(v: BigDecimal) {
        scope.launch(Dispatchers.IO) {
            message.value = false
            recharge.value = false
            reward.value = Pair(false, 1)
            try {
                val userInfo = UserInfoModel.getInstance().userInfo
                val total = (userInfo?.benefitsCoin ?: BigDecimal.ZERO).add(v).stripTrailingZeros()
                flbFloat.value = Pair(total.toFloat(), v.stripTrailingZeros().toPlainString())
                flbGet.value = v.stripTrailingZeros().toPlainString()
                wake.intValue += 1
                delay(3000)
                flbGet.value = ""
            }catch (e: Exception) {
                // Any exception, such as one from UserInfoModel, resets the float to its empty
                // starting value and leaves flbGet as it was.
                flbFloat.value = Pair(0f, "")
            }
        }
    }

    fun showFuliriDialog(count:String) {
        // Returns with no popup when no activity is currently tracked.
        val currentAct = ActivityLifecycleHelper.currentActivity ?: return
        currentAct.runOnUiThread {
            // Declared before the view so the dismiss lambda can capture it; the lambda only runs
            // on a click, after the dialog has been assigned below.
            var dialog: CustomDialog? = null
            val fl = createWelfareRewardView(currentAct, count) {
                dialog?.dismiss()
            }

            dialog = CustomDialog(
                currentAct,
                fl,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            ).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    /**
     * The content is a screen-width square centred in a full-size frame, and every offset inside
     * it is scaled from the width.
     */
    fun createWelfareRewardView(
        act: Context,
        count: String,
        dismiss: () -> Unit
    ): FrameLayout {
        val w = ScreenUtils.getScreenWidth()

        val fl = FrameLayout(act)
        fl.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        val fl1 = FrameLayout(act)
        fl1.layoutParams = FrameLayout.LayoutParams(w, w).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }
        val iv = ImageView(act)
        iv.setImageResource(R.mipmap.flb_bg)
        iv.adjustViewBounds = true
        iv.scaleType = ImageView.ScaleType.FIT_XY
        iv.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // Scales a size given for a 360-wide layout to the screen width
        fun Float.ratioPx(): Int = (w / 360f * this).toInt()
        // AbsoluteSizeSpan's Int constructor takes pixels, so sp sizes are converted here first.
        fun Context.spToPx(sp: Float): Int =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                resources.displayMetrics
            ).toInt()

        val normalText = TextView(act).apply {
            text = I18nHelper.getStr(R.string.hc_welfare_day_reward)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            setTextColor(Color.parseColor("#540018"))
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                topMargin = 137.76f.ratioPx()
            }
        }

        val bigText = TextView(act).apply {
            // The count is drawn at 63sp and the coin-unit string right after it at 29sp, each
            // span covering only its own appended range.
            val sb = SpannableStringBuilder()
            val start1 = sb.length
            sb.append(count)
            sb.setSpan(
                AbsoluteSizeSpan(act.spToPx(63f)),
                start1,
                sb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val start2 = sb.length
            sb.append(I18nHelper.getStr(R.string.hc_flcoin))
            sb.setSpan(
                AbsoluteSizeSpan(act.spToPx(29f)),
                start2,
                sb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = sb
            setTextColor(Color.parseColor("#FF2D5E"))
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = 120f.ratioPx()
            }
        }

        // Example: on a 1080-pixel-wide screen the factor is 3, so the button is 632 pixels wide
        // with a 211-pixel bottom margin after truncation.
        val buttonWidthPx = 210.72f.ratioPx()
        val buttonMarginPx = 70.56f.ratioPx()

        val buttonBg = ImageView(act).apply {
            setImageResource(R.mipmap.flb_btn)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = FrameLayout.LayoutParams(
                buttonWidthPx,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = buttonMarginPx
            }
            adjustViewBounds = true
            setOnClickListener {
                dismiss.invoke()
            }
        }

        // Link below the button that opens the welfare page
        val linkText = TextView(act).apply {
            text = I18nHelper.getStr(R.string.hc_go_view)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f)
            setTextColor(Color.parseColor("#FF5825"))

            val basePaddingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                act.resources.displayMetrics
            ).toInt()
            setPadding(basePaddingPx, basePaddingPx, basePaddingPx, basePaddingPx)

            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                // The 10dp padding enlarges the touch area, so it is subtracted to keep the
                // visible text at the scaled offset; at width 1080 and density 3 this gives 116
                // minus 30, which is 86.
                bottomMargin = 38.88f.ratioPx() - basePaddingPx
            }

            setOnClickListener {
                // Logged-in users open the welfare page, and others are sent to sign in first;
                // both paths then close the popup.
                if (UserInfoModel.getInstance().isLogined) {
                    FragmentHolderActivity.startFragmentInActivity(act, WelfareMainFragment())
                } else {
                    AuthActivity.jump(act)
                }
                dismiss.invoke()
            }
        }

        // Children are drawn in the order they are added, so the background image goes first and
        // the text and button sit on top of it.
        fl1.addView(iv)
        fl1.addView(normalText)
        fl1.addView(bigText)
        fl1.addView(buttonBg)
        fl1.addView(linkText)

        fl.addView(fl1)

        return fl
    }
}
