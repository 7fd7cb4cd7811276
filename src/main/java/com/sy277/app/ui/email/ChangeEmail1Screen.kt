/*
 * Renders the first step of changing a bound email: a white card with a two-step indicator, a tab
 * that switches between email-code and Google verification, the inputs and button for the chosen
 * mode, and a tips footer below the card. All state lives in BindEmailVM. The screen reads the
 * view model's holders and sends every user action back through them or its methods. StepIndicator
 * builds two StepItems joined by a StepLine and styles each item by comparing its number with the
 * current step. ChangeEmail1Screen extends ColumnScope, so it must be called inside a Column,
 * where the card, spacer and footer become siblings.
 */
package com.sy277.app.ui.email

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.cMain
import com.sy277.jp.cd3
import com.sy277.jp.white

/*
 * 修改绑定邮箱 - 第一步：验证原邮箱
 * Change Email - Step 1: Verify Old Email
 */
@Composable
fun ColumnScope.ChangeEmail1Screen(
    vm: BindEmailVM,
) {
    // The holders themselves are captured, not their values, so the .value reads below happen
    // during composition and changes to them redraw the screen.
    val boundEmail = vm.boundEmail
    val change1Code = vm.change1Code
    val change1Countdown = vm.change1Countdown
    val change1TypeGoogle = vm.change1TypeGoogle
    // This can be null when no activity hosts the composition, so the Google button click is
    // guarded with let.
    val activity = LocalActivity.current

    // Modifier order matters here: the first padding leaves an 11.5dp margin outside the white
    // rounded background, and the second insets the content 15dp inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(11.5.dp)
            .background(white, RCS10)
            .padding(horizontal = 15.dp, vertical = 15.dp)
    ) {
        // 步骤指示器 - 当前在第一步
        StepIndicator(1)

        Spacer(modifier = Modifier.height(14.dp))

        // 邮箱验证 / 谷歌验证 切换 - Email / Google verification tab
        EmailTypeTab(
            isGoogle = change1TypeGoogle.value,
            onNormalClick = { change1TypeGoogle.value = false },
            onGoogleClick = { vm.switchChange1ToGoogle() }
        )

        Spacer(modifier = Modifier.height(18.dp))

        // 根据选择的验证方式显示不同内容 - Show different content based on verification type selected
        if (change1TypeGoogle.value) {
            // In Google mode only a prompt and a button are shown; the email code holder keeps its
            // value while hidden.
            T(
                I18nHelper.getStr(R.string.hc_google_current_auth),
                14f,
                c6,
                Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(20.dp))
            // verifyOldByGoogle needs an Activity, so with none the click does nothing.
            GoogleAuthButton(
                onClick = { activity?.let { vm.verifyOldByGoogle(it) } }
            )
        } else {
            // The bound address is shown read-only with an empty placeholder and a no-op change
            // callback, because this step only verifies the existing email.
            EmailInputRow(I18nHelper.getStr(R.string.hc_email_label), boundEmail.value, "", {}, readOnly = true)
            Spacer(modifier = Modifier.height(12.dp))
            // Typed input is written straight to vm.change1Code, and the countdown value and
            // sendChange1Code are handed to the row for its send control.
            CodeInputRow(
                I18nHelper.getStr(R.string.hc_verification_code),
                change1Code.value,
                I18nHelper.getStr(R.string.hc_enter_code),
                { vm.change1Code.value = it },
                change1Countdown.intValue,
                { vm.sendChange1Code() }
            )
            Spacer(modifier = Modifier.height(12.dp))
            T(
                I18nHelper.getStr(R.string.hc_check_spam),
                12f, c9,
                Modifier.align(Alignment.End)
            )
            Spacer(modifier = Modifier.height(20.dp))
            BlueButton(
                I18nHelper.getStr(R.string.hc_verify_email),
                onClick = { vm.verifyOldEmail() }
            )
        }
    }

    Spacer(modifier = Modifier.height(12.dp))
    // The footer lies outside the card because this function adds to the caller's column; coupon
    // tips are turned off for this step.
    EmailTipsFooter(showCouponTips = false, activity)
}

/*
 * 步骤指示器 - Step Indicator
 */
@Composable
fun StepIndicator(currentStep: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val str = I18nHelper.getStr(R.string.hc_old_email_verify)
        // An item is active once its step is reached and current when it equals the step. With
        // currentStep 1, item 1 is active and current while item 2 is neither. With currentStep 2,
        // item 1 is active only.
        StepItem(1, str, currentStep >= 1, currentStep == 1)
        StepLine()
        val str2 = I18nHelper.getStr(R.string.hc_new_email_verify)
        StepItem(2,str2, currentStep >= 2, currentStep == 2)
    }
}

/*
 * 单个步骤项（圆圈+文字）- Individual Step Item (Circle + Text)
 */
@Composable
private fun StepItem(number: Int, text: String, isActive: Boolean, isCurrent: Boolean) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(18.dp),
            contentAlignment = Alignment.Center
        ) {
            // The current step gets a filled cMain circle with a white number. Other steps get a
            // stroked circle with the number overlaid in the same Box, in cMain if active and c9
            // if not.
            if (isCurrent) {
                // 当前步骤：实心圆形背景 - Current step: Solid circle background
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .background(cMain, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    T(
                        number.toString(),
                        10f,
                        white,
                        Modifier,
                        true
                    )
                }
            } else {
                // 非当前步骤：描边圆形和数字 - Non-current step: Outlined circle and number
                Canvas(modifier = Modifier.size(18.dp)) {
                    drawCircle(
                        color = if (isActive) cMain else c9,
                        style = Stroke(width = 1.5.dp.toPx())
                    )
                }
                T(
                    number.toString(),
                    10f,
                    if (isActive) cMain else c9
                )
            }
        }
        Spacer(modifier = Modifier.width(4.dp))
        T(
            text,
            13f,
            if (isCurrent || isActive) cMain else c9,
            Modifier,
            isCurrent
        )
    }
}

/*
 * 步骤间的连接线 - Connection line between steps
 */
@Composable
private fun StepLine() {
    // Padding comes before background, so the 30dp box shows an 18dp line with 6dp gaps on each
    // side.
    Box(
        modifier = Modifier
            .width(30.dp)
            .height(1.dp)
            .padding(horizontal = 6.dp)
            .background(cd3)
    )
}
