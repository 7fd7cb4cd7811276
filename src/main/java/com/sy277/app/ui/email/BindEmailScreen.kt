/*
 * Builds the screen for binding an email to the account, with two modes picked by a tab: Google
 * quick bind, or typing an email and a verification code. BindEmailScreen reads four state holders
 * from BindEmailVM. Input callbacks write straight back into those holders, and the buttons call
 * view-model actions. The rows and buttons below it hold no state of their own and take only plain
 * values and lambdas. A tips footer follows the card in both modes.
 */
package com.sy277.app.ui.email

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.RCS8
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.ce6
import com.sy277.jp.cf2
import com.sy277.jp.cMain
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * As a ColumnScope extension, the card, the spacer and the footer stack directly in the caller's
 * column instead of in a wrapper of their own.
 */
@Composable
fun ColumnScope.BindEmailScreen(vm: BindEmailVM) {
    // Reading through `by` delegation subscribes this composable to each holder, so any change
    // from the view model or from typing recomposes the screen.
    val isGoogle by vm.bindTypeGoogle
    val email by vm.bindEmail
    val code by vm.bindCode
    val countdown by vm.bindCountdown
    // This is null when the composition is not hosted by an Activity, and the Google button then
    // does nothing.
    val activity = LocalActivity.current

    // Padding appears twice because modifier order matters: the first 11.5dp is a margin outside
    // the rounded white background, and the second 15dp insets the content inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(11.5.dp)
            .background(white, RCS10)
            .padding(horizontal = 15.dp, vertical = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The tab only flips bindTypeGoogle. Switching modes leaves the email and code holders
        // untouched, so typed values are still there on return.
        EmailTypeTab(
            isGoogle = isGoogle,
            onNormalClick = { vm.bindTypeGoogle.value = false },
            onGoogleClick = { vm.bindTypeGoogle.value = true }
        )

        Spacer(Modifier.height(18.dp))

        // Only one branch is composed at a time, but the values shown in the email branch live in
        // the view model and survive a switch.
        if (isGoogle) {
            T(
                text = I18nHelper.getStr(R.string.hc_google_quick_bind),
                fontSize = 14f,
                color = c6,
                modifier = Modifier.Companion.align(Alignment.Companion.CenterHorizontally)
            )
            Spacer(Modifier.height(20.dp))
            // If activity is null, the tap has no effect and no error is shown.
            GoogleAuthButton(onClick = { activity?.let { vm.bindByGoogle(it) } })
        } else {
            EmailInputRow(
                label = I18nHelper.getStr(R.string.hc_email_label),
                value = email,
                placeholder = I18nHelper.getStr(R.string.hc_enter_email),
                onValueChange = { vm.bindEmail.value = it }
            )
            Spacer(Modifier.height(12.dp))
            CodeInputRow(
                label = I18nHelper.getStr(R.string.hc_verification_code),
                value = code,
                placeholder = I18nHelper.getStr(R.string.hc_enter_code),
                onValueChange = { vm.bindCode.value = it },
                countdown = countdown,
                onSendCode = { vm.sendBindCode() }
            )
            Spacer(Modifier.height(12.dp))
            T(
                text = I18nHelper.getStr(R.string.hc_check_spam),
                fontSize = 12f,
                color = c9,
                modifier = Modifier.Companion.align(Alignment.End)
            )
            Spacer(Modifier.height(20.dp))
            BlueButton(
                text = I18nHelper.getStr(R.string.hc_bind_now),
                onClick = { vm.bindByEmail() }
            )
        }
    }

    Spacer(Modifier.height(12.dp))
    // The footer sits outside the white card and receives the same possibly-null activity.
    EmailTipsFooter(true, activity)
}

/**
 * Splits the row into two equal tappable halves with a divider between them. The selected half is
 * drawn in cMain and bold, and the other in c3.
 */
@Composable
fun EmailTypeTab(
    isGoogle: Boolean,
    onNormalClick: () -> Unit,
    onGoogleClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .click(onNormalClick),
            contentAlignment = Alignment.Center,
        ) {
            T(
                text = I18nHelper.getStr(R.string.hc_normal_email),
                fontSize = 15.5f,
                color = if (!isGoogle) cMain else c3,
                bold = !isGoogle,
            )
        }
        // The 22dp divider is centred vertically in the 34dp row, leaving 6dp above and below.
        Box(
            Modifier
                .width(1.dp)
                .height(22.dp)
                .background(ce6)
        )
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .click(onGoogleClick),
            contentAlignment = Alignment.Center,
        ) {
            T(
                text = I18nHelper.getStr(R.string.hc_google_email),
                fontSize = 15.5f,
                color = if (isGoogle) cMain else c3,
                bold = isGoogle,
            )
        }
    }
}

/**
 * A labelled single-line email field. readOnly defaults to false and is not set by the caller
 * here.
 */
@Composable
fun EmailInputRow(
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    readOnly: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(cf2, RCS8)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        T(
            text = label,
            fontSize = 13.5f,
            color = c3,
            modifier = Modifier.Companion.width(56.dp)
        )
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.Companion.weight(1f),
            readOnly = readOnly,
            textStyle = TextStyle(color = c3, fontSize = 13.5.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            cursorBrush = SolidColor(cMain),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.Companion.CenterStart) {
                    if (value.isEmpty()) T(
                        placeholder,
                        fontSize = 12f,
                        color = c9
                    )
                    // The inner field must be invoked inside decorationBox, or the text field is
                    // neither drawn nor editable.
                    inner()
                }
            },
        )
    }
}

/**
 * Uses the same layout as EmailInputRow and adds a trailing control that either shows the
 * countdown or sends a code.
 */
@Composable
fun CodeInputRow(
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    countdown: Int,
    onSendCode: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(cf2, RCS8)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        T(
            text = label,
            fontSize = 13.5f,
            color = c3,
            modifier = Modifier.Companion.width(56.dp)
        )
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.Companion.weight(1f),
            textStyle = TextStyle(color = c3, fontSize = 13.5.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            cursorBrush = SolidColor(cMain),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.Companion.CenterStart) {
                    if (value.isEmpty()) T(
                        placeholder,
                        fontSize = 12f,
                        color = c9
                    )
                    inner()
                }
            },
        )
        Spacer(Modifier.width(12.dp))
        // While countdown is positive, it shows plain text such as "42s" with no click handler, so
        // a new code cannot be requested. At 0 or below, the clickable link returns.
        if (countdown > 0) {
            T("${countdown}s", fontSize = 12f, color = c9)
        } else {
            T(
                text = I18nHelper.getStr(R.string.hc_get_code),
                fontSize = 12f,
                color = cMain,
                modifier = Modifier.Companion.click(onSendCode)
            )
        }
    }
}

/**
 * click is applied before padding, so the 14dp vertical padding is part of the tappable area.
 */
@Composable
fun GoogleAuthButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(cMain, RCS8)
            .click(onClick)
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_google),
            contentDescription = null,
            modifier = Modifier.Companion.size(24.dp)
        )
        Spacer(Modifier.width(8.dp))
        T(
            text = I18nHelper.getStr(R.string.hc_google_auth),
            fontSize = 16f,
            color = white,
            bold = true
        )
    }
}

/**
 * Same background, corner shape, click area and padding as GoogleAuthButton, but with only centred
 * text.
 */
@Composable
fun BlueButton(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(cMain, RCS8)
            .click(onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Companion.Center,
    ) {
        T(text = text, fontSize = 16f, color = white, bold = true)
    }
}
