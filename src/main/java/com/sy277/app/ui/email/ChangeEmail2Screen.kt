/*
 * Renders step two of the change-email flow inside a column: a white card whose body switches
 * between a Google sign-in option and an email-plus-code form, followed by a tips footer. All
 * input state lives in the view model's change2 fields. The screen reads them as delegated state
 * and writes user edits back into the same fields, so each edit recomposes the card. Button
 * actions go to the view model: sending a code, verifying the email, or starting Google binding
 * with the current activity.
 */
package com.sy277.app.ui.email

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.white

@Composable
fun ColumnScope.ChangeEmail2Screen(vm: BindEmailVM) {
    // Reading through delegation subscribes this composable to the value, so switching tabs swaps
    // the card body on the next recomposition.
    val typeGoogle by vm.change2TypeGoogle
    val email by vm.change2Email
    val code by vm.change2Code
    val countdown by vm.change2Countdown

    // LocalActivity can be null. In that case the Google button does nothing, and the footer
    // receives the null as it is.
    val activity = LocalActivity.current

    // Main card
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(11.5.dp)
            .background(white, RCS10)
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed value 2 marks this screen as the second step in the indicator.
        StepIndicator(currentStep = 2)

        Spacer(modifier = Modifier.height(14.dp))

        EmailTypeTab(
            isGoogle = typeGoogle,
            onNormalClick = { vm.change2TypeGoogle.value = false },
            onGoogleClick = { vm.change2TypeGoogle.value = true }
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Only one form shows at a time. Email and code values stay in the view model while the
        // Google tab is active.
        if (typeGoogle) {
            T(
                I18nHelper.getStr(R.string.hc_google_quick_bind),
                size = 14f,
                color = c6,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(modifier = Modifier.height(20.dp))

            GoogleAuthButton(
                onClick = {
                    activity?.let {
                        vm.changeByGoogle(it)
                    }
                }
            )
        } else {
            EmailInputRow(
                label = I18nHelper.getStr(R.string.hc_email_label),
                value = email,
                placeholder = I18nHelper.getStr(R.string.hc_enter_email),
                onValueChange = { vm.change2Email.value = it }
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The row gets both the countdown value and the send callback. How the countdown
            // changes is up to the view model.
            CodeInputRow(
                label = I18nHelper.getStr(R.string.hc_verification_code),
                value = code,
                placeholder = I18nHelper.getStr(R.string.hc_enter_code),
                onValueChange = { vm.change2Code.value = it },
                countdown = countdown,
                onSendCode = { vm.sendChange2Code() }
            )

            Spacer(modifier = Modifier.height(12.dp))

            T(
                I18nHelper.getStr(R.string.hc_check_spam),
                size = 12f,
                color = c9,
                modifier = Modifier.align(Alignment.End)
            )

            Spacer(modifier = Modifier.height(20.dp))

            BlueButton(
                text = I18nHelper.getStr(R.string.hc_verify_email),
                onClick = { vm.changeByEmail() }
            )
        }
    }

    Spacer(modifier = Modifier.height(12.dp))

    // The footer sits below the card, outside it, and hides the coupon tips on this step.
    EmailTipsFooter(showCouponTips = false, activity = activity)
}
