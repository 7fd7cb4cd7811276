/*
 * Renders a username-and-password login screen in Compose and sends each button either to the
 * shared AuthViewModel or to the AuthModel navigation calls. The typed account and password live
 * in state holders owned by the view model, and the screen reads them back when login is pressed.
 * The privacy checkbox state from AuthModel gates both password login and Google login. When the
 * box is unchecked, an AuthActivity host shows a bottom sheet whose callback runs the login, while
 * any other host only shows a toast. Which other login buttons appear depends on AppModel.isCN()
 * and on the flags collected from GoogleSignInHelper and SYAuthHelper.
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.ResetPasswordFragment
import com.sy277.app1.AppModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.click
import com.sy277.jp.white

import ui.fragment.SupportFragment

/**
 * 用户名登录
 */
@Composable
fun NormalAuthScreen(back: () -> Unit) {

    val context = LocalContext.current
    // Null when the composition's context is not an Activity. The unchecked-checkbox branches
    // below test both null and AuthActivity before showing the sheet, but shanYanAuth and
    // googleAuth can still receive null.
    val activity = context as? Activity
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same
    // AuthViewModel is used across recompositions.
    val viewModel: AuthViewModel = viewModel()
    // Collected in a lifecycle-aware way. Click lambdas read the value from the latest
    // composition, so a login tap always sees the checkbox state currently drawn.
    val cbState by AuthModel.cbState.collectAsStateWithLifecycle()
    // The password starts masked. Plain remember, not rememberSaveable, so the toggle goes back to
    // hidden when the activity is recreated.
    val passHidePwdState = remember {
        mutableStateOf(true)
    }

    // remember caches the view model's own state object, so the text fields below write straight
    // into view-model state rather than a local copy.
    val accountState = remember { viewModel.usernameState }
    val pswState = remember { viewModel.passwordState }
    // Outside CN, true shows the Google row at the bottom and shrinks the email/register labels
    // from 17sp to 13.5sp so both button rows look alike.
    val googleState by GoogleSignInHelper.cmStateFlow.collectAsStateWithLifecycle()
    // Used only in the CN branch: true shows the one-tap plus SMS pair, and false shows a single
    // outlined SMS button.
    val syState by SYAuthHelper.syStateFlow.collectAsStateWithLifecycle()

    // Keyed on Unit, so resetNormal runs when the screen enters composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.resetNormal()
    }

    // systemBarsPadding is applied before imePadding, so the column clears the status and
    // navigation bars and then shrinks above the soft keyboard to keep the inputs visible.
    Column(
        modifier = Modifier
            .background(white)
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        horizontalAlignment = Alignment.Start,
    ) {

        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The 48dp size with 15dp padding gives a full-size touch target while the arrow
            // itself draws in 48 − 2×15 = 18dp. The click modifier comes before padding, so the
            // whole 48dp square responds.
            Image(
                painter = painterResource(R.mipmap.back_black),
                contentDescription = null,
                modifier = Modifier
                    .click(back)
                    .size(48.dp)
                    .padding(15.dp),
            )
        }

        Spacer(Modifier.height(16.dp))
        Text(
            text = I18nHelper.getStr(R.string.hc_account_login),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = Color(0xFF111111),
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(Modifier.height(16.dp))
        // accountState::value::set is a bound setter reference, so every keystroke assigns the new
        // text to the view-model state, which recomposes this field.
        CustomInputBox(
            value = accountState.value,
            onValueChange = accountState::value::set,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(
                    Color(0xFFF4F5F7),
                    RoundedCornerShape(50)
                ),
            textStyle = TextStyle(
                color = Color(0xFF111111),
                fontSize = 13.5.sp
            ),
            hint = I18nHelper.getStr(R.string.hc_enter_username),
            hintStyle = TextStyle(
                color = Color(0xFF666666),
                fontSize = 13.5.sp
            ),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(),
            visualTransformation = VisualTransformation.None,
        ) {
            // The clear icon uses the same pattern: a 32dp click area with 8dp inner padding, so a
            // 16dp glyph. The tap empties only the account field.
            Image(
                painter = painterResource(R.mipmap.authclear),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .click {
                        accountState.value = ""
                    }
                    .padding(8.dp),
            )
        }

        Spacer(Modifier.height(13.5.dp))
        // Same layout as the account box, but with the password keyboard type and Done as the IME
        // action. Its text is masked according to passHidePwdState.
        CustomInputBox(
            value = pswState.value,
            onValueChange = pswState::value::set,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(
                    Color(0xFFF4F5F7),
                    RoundedCornerShape(50)
                ),
            textStyle = TextStyle(
                color = Color(0xFF111111),
                fontSize = 13.5.sp
            ),
            hint = I18nHelper.getStr(R.string.hc_enter_password),
            hintStyle = TextStyle(
                color = Color(0xFF666666),
                fontSize = 13.5.sp
            ),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                }
            ),
            visualTransformation = if (passHidePwdState.value) {
                PasswordVisualTransformation()
            } else VisualTransformation.None,
        ) {
            // The icon is eye1 while the password is masked and eyes1 while it is shown. Tapping
            // flips the flag, which swaps both the icon and the visual transformation above in one
            // recomposition.
            Image(
                painter = painterResource(
                    if (passHidePwdState.value)
                        R.mipmap.eye1
                    else R.mipmap.eyes1
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .click {
                        passHidePwdState.value = !passHidePwdState.value
                    }
                    .padding(8.dp),
            )

        }

        // align(Alignment.End) works here because the parent is a Column. The right-aligned link
        // opens ResetPasswordFragment inside FragmentHolderActivity, using the composable's
        // context rather than the possibly-null activity.
        Box(
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = 24.dp)
                .height(46.dp)
                .wrapContentWidth()
                .click {
                    FragmentHolderActivity.startFragmentInActivity(
                        context,
                        ResetPasswordFragment() as SupportFragment
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = I18nHelper.getStr(R.string.hc_forgot_password),
                color = Color(0xFF666666),
                fontSize = 13.5.sp,
            )
        }

        // The checkbox state is owned by AuthModel. Toggling goes through it, and the new value
        // returns through the cbState collection above.
        PrivacyRow(cbState) {
            AuthModel.toogleCheckBox()
        }

        Spacer(Modifier.height(11.5.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(
                    Color(0xFF0099FA),
                    RoundedCornerShape(50)
                )
                .click {
                    // Once the terms are accepted, the login runs at once with the current field
                    // values.
                    if(cbState) {
                        viewModel.login(accountState.value, pswState.value)
                    }else{
                        // Smart cast after the is-check lets showBottomSheetDialog be called. The
                        // callback reads accountState and pswState when it runs, so edits made
                        // before confirming are the ones submitted.
                        if (activity != null && activity is AuthActivity) {
                            activity.showBottomSheetDialog {
                                viewModel.login(accountState.value, pswState.value)
                            }
                        }else{
                            // Any host other than AuthActivity cannot show the sheet, so the user
                            // is only asked by toast to accept the terms and nothing is submitted.
                            ToastT.show(I18nHelper.getStr(R.string.hc_agree_terms))
                        }
                    }

                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = I18nHelper.getStr(R.string.hc_login),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
            )
        }


        Row(
            modifier = Modifier
                .padding(top = 13.dp)
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp),

            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {


             // Outside CN, email-code login and username registration split the row equally
             // through weight(1F), with a 32dp gap between them.
             if(!AppModel.isCN()) {
                 Box(
                     modifier = Modifier
                         .click {
                             AuthModel.toEmail()
                         }
                         .weight(1F)
                         .fillMaxHeight()
                         .border(1.dp, Color(0xFF0099FA), RoundedCornerShape(50)),
                     contentAlignment = Alignment.Center
                 ) {
                     // Label size follows googleState: 13.5sp when the Google button is also
                     // shown, 17sp otherwise.
                     Text(
                         text = I18nHelper.getStr(R.string.hc_email_code_login),
                         color = Color(0xFF0099FA),
                         fontSize = if(googleState) 13.5.sp else 17.sp,
                     )
                 }

                 Spacer(Modifier.width(32.dp))

                 Box(
                     modifier = Modifier
                         .click {
                             AuthModel.toRegister()
                         }
                         .weight(1F)
                         .fillMaxHeight()
                         .border(1.dp, Color(0xFF0099FA), RoundedCornerShape(50)),
                     contentAlignment = Alignment.Center
                 ) {
                     Text(
                         text = I18nHelper.getStr(R.string.hc_username_register),
                         color = Color(0xFF0099FA),
                         fontSize = if(googleState) 13.5.sp else 17.sp,
                     )
                 }
             }else{
                 // In CN the row offers either one-tap login next to SMS login, split by a thin
                 // divider, or SMS login alone, depending on syState.
                 if(syState){
                     Row(
                         modifier = Modifier.fillMaxSize(),
                         horizontalArrangement = Arrangement.Center,
                         verticalAlignment = Alignment.CenterVertically
                     ) {
                         Box(
                             modifier = Modifier
                                 .click(3000L, true) {
                                     // Passes the possibly-null activity through to the view model
                                     // for the one-tap flow.
                                     viewModel.shanYanAuth(activity)
                                 }
                                 .weight(1f)
                                 .height(46.dp),
                             contentAlignment = Alignment.Center
                         ) {
                             Text(
                                 text = I18nHelper.getStr(R.string.hc_one_tap_login),
                                 color = Color(0xFF666666),
                                 fontSize = 13.5.sp,
                             )
                         }

                         // A 0.5dp by 18dp dark bar that visually separates the two text buttons.
                         Box(Modifier
                             .width(0.5.dp)
                             .height(18.dp)
                             .background(Color(0xFF333333)))

                         Box(
                             modifier = Modifier
                                 .click {
                                     AuthModel.toMobile()
                                 }
                                 .weight(1f)
                                 .height(46.dp),
                             contentAlignment = Alignment.Center
                         ) {
                             Text(
                                 text = I18nHelper.getStr(R.string.hc_sms_code_login),
                                 color = Color(0xFF666666),
                                 fontSize = 13.5.sp,
                             )
                         }
                     }
                 }else{
                     // With no one-tap option, the single SMS button takes the whole row through
                     // weight(1f) and uses the outlined, blue, 17sp style of the non-CN buttons.
                     Box(
                         modifier = Modifier
                             .border(1.dp, Color(0xFF0099FA), RoundedCornerShape(50))
                             .click {
                                 AuthModel.toMobile()
                             }
                             .weight(1f)
                             .height(46.dp),
                         contentAlignment = Alignment.Center
                     ) {
                         Text(
                             text = I18nHelper.getStr(R.string.hc_sms_code_login),
                             color = Color(0xFF0099FA),
                             fontSize = 17.sp,
                         )
                     }
                 }
             }
        }


        // Shown only outside CN and only while googleState is true. The click uses the same
        // checkbox gate as password login, including the bottom-sheet path for AuthActivity hosts.
        if(!AppModel.isCN() && googleState) {
            Row(
                modifier = Modifier
                    .padding(top = 13.dp)
                    .padding(horizontal = 24.dp)
                    .click {
                        if(cbState) {
                            viewModel.googleAuth(activity)
                        }else{
                            if (activity != null && activity is AuthActivity) {
                                activity.showBottomSheetDialog {
                                    viewModel.googleAuth(activity)
                                }
                            }else{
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
                    painter = painterResource(R.drawable.ic_google),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )

                Spacer(Modifier.width(4.dp))
                Text(
                    text = I18nHelper.getStr(R.string.hc_google_login),
                    color = Color(0xFF0099FA),
                    fontSize = 13.5.sp,
                )
            }
        }

        // A fixed 50dp blank area at the end of the column keeps space below the last button.
        Box(Modifier
            .fillMaxWidth()
            .height(50.dp))
    }
}
