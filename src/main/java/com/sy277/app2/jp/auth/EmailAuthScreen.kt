/*
 * Draws a screen for signing in with an email address and a one-time code. It reads three flows:
 * AuthModel's agreement checkbox state, AuthModel's email code countdown, and GoogleSignInHelper's
 * flag that decides whether Google sign-in is offered. The email text lives in AuthViewModel's
 * emailState and the code text in local state, and taps pass both to the view model's
 * sendEmailCode and emailLogin. Email login and Google login are both gated on the agreement
 * state: if it is unchecked, an AuthActivity host shows a bottom sheet whose callback runs the
 * same action, and any other host gets a toast. The bottom buttons only switch AuthModel to its
 * normal-login or register mode.
 */
package com.sy277.app2.jp.auth

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.cFF5342
import com.sy277.jp.ext.click
import com.sy277.jp.white

@Composable
fun EmailAuthScreen(back: () -> Unit) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so emailState
    // outlives recomposition of this screen.
    val vm = viewModel<AuthViewModel>()
    // The cast yields null when the context is not an Activity; every later `activity is
    // AuthActivity` check is then false, so the toast path is taken.
    val activity = LocalContext.current as? Activity
    val agree = AuthModel.cbState.collectAsStateWithLifecycle()
    // Seconds left before another code may be requested; a value of zero or below means sending is
    // allowed, and it drives both the send label and whether the send tap is enabled.
    val time = AuthModel.emailCode.collectAsStateWithLifecycle()
    // Only the reference to the view model's state holder is remembered, so edits write straight
    // into the view model rather than into a copy local to this composable.
    val etState = remember { vm.emailState }
    // The code text is plain composition state and is lost when this screen leaves composition,
    // unlike the email text.
    val code = remember { mutableStateOf("") }
    val suggestGoogle = GoogleSignInHelper.cmStateFlow.collectAsStateWithLifecycle()
    // With Unit as the key, this runs once each time the screen enters composition, not on
    // recompositions, so resetEmail is called on every fresh entry.
    LaunchedEffect(Unit) {
        vm.resetEmail()
    }


    Column(
        modifier = Modifier
            .background(white)
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .fillMaxWidth()
                .height(48.dp)
        ) {
            // click is applied before size and padding, so the whole 48dp square is tappable while
            // the 15dp padding on each side leaves the icon drawn at 18dp.
            Image(
                modifier = Modifier
                    .click(back)
                    .size(48.dp)
                    .padding(15.dp), painter = painterResource(R.mipmap.back_black),
                contentDescription = null
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = I18nHelper.getStr(R.string.hc_code_login),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = Color(0xFF111111),
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(8.dp))


        Text(
            text = I18nHelper.getStr(R.string.hc_auto_register_email),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = Color(0xFF666666),
            fontSize = 11.5.sp
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Email field: ASCII keyboard with autocorrect and capitalization off, and the trailing
        // icon clears the text by writing an empty string to etState.
        CustomInputBox(
            value = etState.value,
            onValueChange = { new -> etState.value = new },
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F5F7), RoundedCornerShape(50)),
            textStyle = TextStyle(color = Color(0xFF111111), fontSize = 13.5.sp),
            hint = I18nHelper.getStr(R.string.hc_enter_email_address),
            hintStyle = TextStyle(color = Color(0xFF666666), fontSize = 13.5.sp),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(),
            visualTransformation = VisualTransformation.None,
            trailingComponent = {
                Image(
                    modifier = Modifier
                        .size(32.dp)
                        .click(onClick = { etState.value = "" })
                        .padding(8.dp),
                    painter = painterResource(R.mipmap.authclear),
                    contentDescription = null
                )
            }
        )
        Spacer(modifier = Modifier.height(13.5.dp))

        // The keyboard type is Password but VisualTransformation.None is used, so the typed code
        // stays visible.
        CustomInputBox(
            value = code.value,
            onValueChange = { new -> code.value = new },
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F5F7), RoundedCornerShape(50)),
            textStyle = TextStyle(color = Color(0xFF111111), fontSize = 13.5.sp),
            hint = I18nHelper.getStr(R.string.hc_enter_code),
            hintStyle = TextStyle(color = Color(0xFF666666), fontSize = 13.5.sp),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
            }),
            visualTransformation = VisualTransformation.None,
            trailingComponent = {
                Box(
                    modifier = Modifier
                        .click(enabled = time.value <= 0) {
                            // Sends whatever email text is in etState at tap time. The enabled
                            // flag above blocks taps while time.value is positive, so repeat sends
                            // wait for the countdown to reach zero.
                            vm.sendEmailCode(etState.value)
                        }
                        .padding(8.dp)
                ) {
                    // Example: with time.value at 45, getStr1 formats hc_fmt_code_seconds with 45
                    // in grey 0xFF999999; at 0 or below, the plain send label shows in blue
                    // 0xFF0099FA.
                    Text(
                        modifier = Modifier,
                        text = if (time.value <= 0) I18nHelper.getStr(R.string.hc_send_code)
                        else I18nHelper.getStr1(R.string.hc_fmt_code_seconds, time.value),
                        color = if (time.value <= 0)
                            Color(0xFF0099FA)
                        else
                            Color(0xFF999999),
                        fontSize = 13.5.sp,
                    )
                }
            }
        )
        // This hint is shown on every render, whatever the countdown or Google flag; align comes
        // from the surrounding ColumnScope and centers it horizontally.
        Text(
            text = I18nHelper.getStr(R.string.hc_code_not_found),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 6.dp),
            color = cFF5342,
            fontSize = 13.5.sp
        )
        // When Google is suggested, a right-aligned link appears here; otherwise only Space(13) is
        // placed, so the controls below shift up or down with the flag.
        if (suggestGoogle.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 24.dp)
                    .height(46.dp)
                    .wrapContentWidth()
                    .click {
                        // Tapping the link only shows a toast; it starts no sign-in itself.
                        ToastT.show(I18nHelper.getStr(R.string.hc_suggest_google))
                    }
                ,
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier,
                    text = I18nHelper.getStr(R.string.hc_cant_get_code),
                    color = Color(0xFF666666),
                    fontSize = 13.5.sp,
                )
            }
        } else {
            Space(13)
        }

        // Passes the current agreement value down, and the callback flips it in AuthModel; because
        // agree is collected from that flow, the row redraws with the new value.
        PrivacyRow(agree.value) {
            AuthModel.toogleCheckBox()
        }

        Spacer(modifier = Modifier.height(11.5.dp))

        // 登录按钮
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFF0099FA), RoundedCornerShape(50))
                .click {
                    // Both fields are read when the tap happens. When agreement is missing, the
                    // bottom sheet callback also reads etState.value and code.value only when it
                    // runs, so edits made before confirming are included.
                    if (agree.value) vm.emailLogin(etState.value, code.value) else {
                        if (activity is AuthActivity) {
                            activity.showBottomSheetDialog {
                                vm.emailLogin(etState.value, code.value)
                            }
                        } else {
                            ToastT.show(I18nHelper.getStr(R.string.hc_agree_terms))
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier,
                text = I18nHelper.getStr(R.string.hc_login),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.W500
            )
        }
        Row(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 13.dp)
                .fillMaxWidth()
                .height(46.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // toNormal and toRegister change the mode held in AuthModel; this screen does not call
            // back and does no navigation itself.
            Box(
                modifier = Modifier
                    .click {
                        AuthModel.toNormal()
                    }
                    .weight(1f)
                    .fillMaxHeight()
                    .border(1.dp, Color(0xFF0099FA), RoundedCornerShape(50)),
                contentAlignment = Alignment.Center
            ) {
                // Both mode buttons use 13.5sp text when the Google row is shown and 17sp
                // otherwise.
                Text(
                    modifier = Modifier,
                    text = I18nHelper.getStr(R.string.hc_account_login), color = Color(0xFF0099FA),
                    fontSize = if (suggestGoogle.value) 13.5.sp else 17.sp
                )
            }
            Spacer(modifier = Modifier.width(32.dp))
            Box(
                modifier = Modifier
                    .click {
                        AuthModel.toRegister()
                    }
                    .weight(1f)
                    .fillMaxHeight()
                    .border(1.dp, Color(0xFF0099FA), RoundedCornerShape(50)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier,
                    text = I18nHelper.getStr(R.string.hc_username_register), color = Color(0xFF0099FA),
                    fontSize = if (suggestGoogle.value) 13.5.sp else 17.sp
                )
            }
        }

        // The Google button follows the same gating as the login button. activity may be null here
        // and is passed to googleAuth as is.
        if (suggestGoogle.value) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .padding(top = 13.dp)
                    .click {
                        if (agree.value) vm.googleAuth(activity) else {
                            if (activity is AuthActivity) {
                                activity.showBottomSheetDialog {
                                    vm.googleAuth(activity)
                                }
                            } else {
                                ToastT.show(I18nHelper.getStr(R.string.hc_agree_terms))
                            }
                        }
                    }
                    .fillMaxWidth()
                    .height(46.dp)
                    .border(1.dp, Color(0xFF0099FA), RoundedCornerShape(50)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_google),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    modifier = Modifier,
                    text = I18nHelper.getStr(R.string.hc_google_login),
                    color = Color(0xFF0099FA),
                    fontSize = 13.5.sp
                )
            }
        }
        // Adds 50dp of empty space after the last control at the bottom of the column.
        Box(Modifier.fillMaxWidth().height(50.dp))
    }
}
