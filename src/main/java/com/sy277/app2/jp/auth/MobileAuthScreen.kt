/*
 * Draws a phone-number and SMS-code login screen in Compose and sends user actions to an
 * AuthViewModel and the shared AuthModel object. The phone text lives in the view model's
 * mobileState. The code text is local to this composable. The privacy checkbox
 * (AuthModel.cbState), the resend countdown (AuthModel.mobileCode) and one-tap availability
 * (SYAuthHelper.syStateFlow) come from flows, so the UI redraws whenever those objects change. A
 * login tap calls vm.mobileLogin only after the checkbox is ticked, or after the AuthActivity
 * bottom sheet calls back. The account-login buttons hand off through AuthModel.toNormal.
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
import androidx.compose.runtime.getValue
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
import com.sy277.jp.ext.click
import com.sy277.jp.white

@Composable
fun MobileAuthScreen(back: () -> Unit) {
    val vm = viewModel<AuthViewModel>()
    // The safe cast gives null when the context is not an Activity. Both the terms dialog branch
    // and vm.shanYanAuth depend on this value.
    val activity = LocalContext.current as? Activity
    val cbState by AuthModel.cbState.collectAsStateWithLifecycle()
    // A countdown of zero or less means a code can be requested. A positive value disables the
    // send button and is shown in the label.
    val countdown by AuthModel.mobileCode.collectAsStateWithLifecycle()
    // remember keeps the same state holder across recompositions. Because it is the view model's
    // object, typed and cleared phone text is written straight into vm.mobileState.
    val phoneState = remember { vm.mobileState }
    // The verification code is only held here, so it starts empty each time this composable enters
    // composition.
    val codeState = remember { mutableStateOf("") }
    // This flag chooses between the two layouts below: the one-tap link with a split button row,
    // or the plain spacer with a single outlined account button.
    val shanYanSupport by SYAuthHelper.syStateFlow.collectAsStateWithLifecycle()

    // The Unit key runs resetMobile once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.resetMobile()
    }

    Column(
        Modifier
            .background(white)
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            Modifier.padding(start = 8.dp).fillMaxWidth().height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painterResource(id = R.mipmap.back_black),
                null,
                Modifier.click(back).size(48.dp).padding(15.dp)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            I18nHelper.getStr(R.string.hc_code_login), Modifier.padding(horizontal = 24.dp),
            fontSize = 19.sp, color = Color(0xFF111111), fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            I18nHelper.getStr(R.string.hc_auto_register_phone), Modifier.padding(horizontal = 24.dp),
            fontSize = 11.5.sp, color = Color(0xFF666666)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The phone field uses an ASCII keyboard with no autocorrect or capitalization, and shows
        // Next on the IME key.
        CustomInputBox(
            value = phoneState.value,
            onValueChange = { s -> phoneState.value = s },
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F5F7), RoundedCornerShape(50)),
            textStyle = TextStyle(
                fontSize = 13.5.sp, color = Color(0xFF111111)
            ),
            hint = I18nHelper.getStr(R.string.hc_enter_phone),
            hintStyle = TextStyle(
                fontSize = 13.5.sp, color = Color(0xFF666666)
            ),
            true,
            KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(),
            VisualTransformation.None,
            trailingComponent = {
                Image(
                    painterResource(id = R.mipmap.authclear),
                    null,
                    Modifier.size(32.dp).click {
                        // Clearing writes an empty string into the shared vm.mobileState, so the
                        // view model sees the cleared number too.
                        phoneState.value = ""
                    }.padding(8.dp)
                )
            },
        )
        Spacer(modifier = Modifier.height(13.5.dp))
        // The code field uses a numeric keyboard and shows Done. Its onDone handler is empty, so
        // finishing input does not start a login.
        CustomInputBox(
            value = codeState.value,
            onValueChange = { s -> codeState.value = s },
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F5F7), RoundedCornerShape(50)),
            textStyle = TextStyle(
                fontSize = 13.5.sp, color = Color(0xFF111111)
            ),
            hint = I18nHelper.getStr(R.string.hc_enter_code),
            hintStyle = TextStyle(
                fontSize = 13.5.sp, color = Color(0xFF666666)
            ),
            true,
            KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = {

            }),
            VisualTransformation.None,
            trailingComponent = {
                Box(
                    Modifier.click(enabled = countdown <= 0,
                        onClick = {
                            vm.sendMobileCode(phoneState.value)
                        }).padding(8.dp),
                    Alignment.TopStart
                ) {
                    // With countdown 0, the label reads the send text in blue and a tap calls
                    // sendMobileCode with the raw phone text. With countdown 45, the formatted
                    // text receives 45, turns grey, and the click is disabled until the flow drops
                    // back to 0 or below.
                    Text(
                        if (countdown <= 0) {
                            I18nHelper.getStr(R.string.hc_send_code)
                        } else {
                            I18nHelper.getStr1(R.string.hc_fmt_code_seconds, countdown)
                        }, Modifier,
                        color = if (countdown <= 0) Color(0xFF0099FA) else Color(0xFF999999),
                        fontSize = 13.5.sp
                    )
                }
            },
        )
        // This link only shows a toast pointing the user to one-tap login. It does not call the
        // view model.
        if (shanYanSupport) {
            Box(
                Modifier
                    .align(Alignment.End)
                    .padding(end = 24.dp)
                    .height(46.dp)
                    .wrapContentWidth()
                    .click {
                        ToastT.show(I18nHelper.getStr(R.string.hc_suggest_one_tap))
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    I18nHelper.getStr(R.string.hc_cant_get_code), Modifier,
                    color = Color(0xFF666666),
                    fontSize = 13.5.sp
                )
            }
        } else {
            // Without one-tap support, this spacer fills the gap left by the hidden link before
            // the privacy row.
            Space(13)
        }
        // The row shows cbState and toggles it through AuthModel. The new value returns through
        // the collected flow, not through local state.
        PrivacyRow(cbState, action = {
            AuthModel.toogleCheckBox()
        })
        Spacer(modifier = Modifier.height(11.5.dp))
        Box(
            Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFF0099FA), RoundedCornerShape(50))
                .click {
                    // phoneState and codeState are read when the tap happens, so the newest typed
                    // values are sent. No format check is done here.
                    if (cbState) {
                        vm.mobileLogin(phoneState.value, codeState.value)
                    } else {
                        // Terms not accepted yet: ask first, then log in
                        if (activity is AuthActivity) {
                            // The callback reads both fields again when it runs, so edits made
                            // while the sheet is open are included.
                            activity.showBottomSheetDialog {
                                vm.mobileLogin(phoneState.value, codeState.value)
                            }
                        } else {
                            // If the host is any other activity, or activity is null, the user
                            // only gets a reminder toast and no login happens.
                            ToastT.show(I18nHelper.getStr(R.string.hc_agree_terms))
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                I18nHelper.getStr(R.string.hc_login),
                Modifier,
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
            )
        }
        Space(13)
        Row(
            Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both halves take weight 1f, so the one-tap and account buttons split the row evenly
            // around the thin divider.
            if (shanYanSupport) {
                Box(
                    Modifier
                        .click(mills = 3000L, enabled = true) {
                            // activity is passed through as-is and may be null.
                            vm.shanYanAuth(activity)
                        }
                        .height(46.dp)
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        I18nHelper.getStr(R.string.hc_one_tap_login),
                        Modifier,
                        color = Color(0xFF666666),
                        fontSize = 13.5.sp
                    )
                }
                Box(Modifier.width(0.5.dp).height(18.dp).background(Color(0xFF333333)))
                Box(
                    Modifier
                        .click {
                            // This is the same AuthModel.toNormal call that the single account
                            // button makes in the other branch.
                            AuthModel.toNormal()
                        }
                        .height(46.dp)
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        I18nHelper.getStr(R.string.hc_account_login),
                        Modifier,
                        color = Color(0xFF666666),
                        fontSize = 13.5.sp
                    )
                }
            } else {
                // fillMaxSize fills the 46dp row, so this one outlined button replaces the two
                // halves.
                Box(
                    Modifier
                        .border(1.dp, Color(0xFF0099FA), RoundedCornerShape(50))
                        .click {
                            AuthModel.toNormal()
                        }
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        I18nHelper.getStr(R.string.hc_account_login),
                        Modifier,
                        color = Color(0xFF0099FA),
                        fontSize = 17.sp,
                    )
                }
            }
        }
        Space(50)
    }
}
