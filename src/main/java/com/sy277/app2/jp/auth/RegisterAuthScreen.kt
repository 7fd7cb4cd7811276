/*
 * Builds the registration screen as one vertical Compose column: a back icon, a title, three
 * pill-shaped input boxes, a terms row, a register button, two buttons that switch AuthModel to
 * other login modes, and, when a flag from GoogleSignInHelper is true, a Google sign-in row. Typed
 * text goes straight into state objects owned by AuthViewModel, and the register button passes
 * those three strings to vm.register. Terms agreement is read from AuthModel.cbState. When it is
 * false, the register and Google actions are deferred behind a bottom sheet on AuthActivity, or
 * replaced by a toast on any other host. Entering the screen first calls vm.resetRegister.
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.click
import com.sy277.jp.white

/**
 * 处理用户注册页面，包含用户名、密码、确认密码的输入框与注册按钮逻辑。
 * (Handles the UI and logic for the user registration screen, including username, password, and confirm password fields, and the register button flow.)
 *
 * @param back 点击返回按钮时的回调函数。(The callback function to be invoked when the back button is clicked.)
 */
@Composable
fun RegisterAuthScreen(back: () -> Unit) {
    // The safe cast gives null when the composition's context is not itself an Activity. The click
    // handlers below then take the toast branch, and the agreed Google path passes that null on
    // unchanged.
    val context = LocalContext.current
    val activity = context as? Activity
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same
    // AuthViewModel survives recomposition and configuration changes.
    val vm: AuthViewModel = viewModel()
    // The click lambdas read activeState.value when the click happens, not when the screen was
    // composed, so a checkbox toggle just before tapping is honoured.
    val activeState = AuthModel.cbState.collectAsStateWithLifecycle()

    // 密码和确认密码的可见性状态
    val passwordtype = remember { mutableStateOf(true) }
    // Both flags start true, meaning masked. Each eye icon flips only its own flag, so the two
    // password fields reveal independently.
    val passwordtype1 = remember { mutableStateOf(true) }
    
    // 输入框状态
    val state = remember { vm.usernameState }
    // remember keeps the state objects fetched on first composition. The boxes then read and write
    // .value on the view model's objects directly, so typed text lives in the view model rather
    // than in this composable.
    val psw1 = remember { vm.passwordState }
    val psw2 = remember { vm.password1State }
    // This flag decides whether the Google row is shown and sets the size of the two mode-button
    // labels: true gives 13.5 sp and false gives 17 sp.
    val debug = GoogleSignInHelper.cmStateFlow.collectAsStateWithLifecycle()

    // Keyed on Unit, so this runs once each time the screen enters composition and not on
    // recomposition. Because it runs after the first composition is applied, the first frame can
    // still show values the view model held before the reset.
    LaunchedEffect(Unit) {
        vm.resetRegister()
    }

    // The white background is applied before the two paddings, so it also fills behind the system
    // bars. imePadding shrinks the column while the keyboard is open, so the lower fields can stay
    // above it.
    Column(
        Modifier
            .background(white)
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        horizontalAlignment = Alignment.Start
    ) {
        // 返回按钮
        Box(
            Modifier
                .padding(start = 8.dp)
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The click covers the full 48 dp box and the 15 dp padding sits inside it, giving an
            // 18 dp icon (48 − 2 × 15) with a 48 dp touch target.
            Image(
                painter = painterResource(id = R.mipmap.back_black),
                contentDescription = null,
                modifier = Modifier
                    .click { back() }
                    .size(48.dp)
                    .padding(15.dp)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // 注册标题
        Text(I18nHelper.getStr(R.string.hc_username_register),
            modifier = Modifier.padding(horizontal = 24.dp), color = Color(0xFF111111),
            fontSize = 19.sp, fontWeight = FontWeight.Bold)

        // The username box below uses an ASCII keyboard with no autocorrect or capitalisation,
        // shows no masking, and offers Next as its IME action. Its clear icon sets the username
        // state to an empty string.
        Spacer(modifier = Modifier.height(16.dp))

        // 用户名输入框
        CustomInputBox(
            value = state.value, onValueChange = { state.value = it },
            singleLine = true,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F5F7), RoundedCornerShape(50)),
            textStyle = TextStyle(color = Color(0xFF111111), fontSize = (13.5).sp),
            hint = I18nHelper.getStr(R.string.hc_enter_username),
            hintStyle = TextStyle(color = Color(0xFF666666), fontSize = (13.5).sp),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next
            ),
            visualTransformation = VisualTransformation.None,
            keyboardActions = KeyboardActions(),
            trailingComponent = {
                Image(painter = painterResource(R.mipmap.authclear), contentDescription = null,
                    Modifier.size(32.dp).click { state.value = "" }.padding(8.dp))
            },
        )

        // The password box below masks its input while passwordtype is true. Its trailing icon
        // shows eye1 when masked and eyes1 when visible, and tapping it toggles the flag, which
        // recomposes both the transformation and the icon.
        Spacer(modifier = Modifier.height(13.5.dp))

        // 密码输入框
        CustomInputBox(
            value = psw1.value, onValueChange = { psw1.value = it },
            singleLine = true,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F5F7), RoundedCornerShape(50)),
            textStyle = TextStyle(color = Color(0xFF111111), fontSize = (13.5).sp),
            hint = I18nHelper.getStr(R.string.hc_enter_password),
            hintStyle = TextStyle(color = Color(0xFF666666), fontSize = (13.5).sp),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next
            ),
            visualTransformation = if (passwordtype.value) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardActions = KeyboardActions(onDone = {}),
            trailingComponent = {
                Image(
                    painter = painterResource(id = if (passwordtype.value) R.mipmap.eye1 else R.mipmap.eyes1),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp).click { passwordtype.value =
                        !passwordtype.value }.padding(8.dp)
                )
            }
        )

        // The confirmation box mirrors the password box but reads passwordtype1 and uses
        // ImeAction.Done. Its onDone does nothing, so registration starts only from the button.
        Spacer(modifier = Modifier.height(13.5.dp))

        // 确认密码输入框
        CustomInputBox(
            value = psw2.value, onValueChange = { psw2.value = it },
            singleLine = true,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFFF4F5F7), RoundedCornerShape(50)),
            textStyle = TextStyle(color = Color(0xFF111111), fontSize = 13.5.sp),
            hint = I18nHelper.getStr(R.string.hc_enter_password_again),
            hintStyle = TextStyle(color = Color(0xFF666666), fontSize = (13.5).sp),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            visualTransformation = if (passwordtype1.value) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardActions = KeyboardActions(onDone = {}),
            trailingComponent = {
                Image(
                    painter = painterResource(id = if (passwordtype1.value) R.mipmap.eye1 else R.mipmap.eyes1),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp).click { passwordtype1.value =
                        !passwordtype1.value }.padding(8.dp)
                )
            }
        )

        // PrivacyRow shows the current agreement flag, and its action calls
        // AuthModel.toogleCheckBox. The new value comes back through cbState rather than through
        // local state.
        Spacer(modifier = Modifier.height(11.5.dp))

        // 隐私协议
        PrivacyRow(state = activeState.value, action = { AuthModel.toogleCheckBox() })

        Spacer(modifier = Modifier.height(11.5.dp))

        // 注册按钮
        Box(
            Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFF0099FA), RoundedCornerShape(50))
                .click {
                    // Agreed case: the three raw strings go to vm.register as they are, empty ones
                    // included. Nothing is compared or trimmed on this screen.
                    if (activeState.value) {
                        vm.register(state.value, psw1.value, psw2.value)
                    } else {
                        // Not agreed and hosted in AuthActivity: the sheet receives a lambda that
                        // calls register. The lambda reads the state values only when it runs, so
                        // it uses whatever is in the fields at that moment.
                        if (null != activity && activity is AuthActivity) {
                            activity.showBottomSheetDialog {
                                vm.register(state.value, psw1.value, psw2.value)
                            }
                        } else {
                            // Any other host, including a null activity, only shows the
                            // agree-to-terms toast, and no registration call is made.
                            ToastT.show(I18nHelper.getStr(R.string.hc_agree_terms))
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(text = I18nHelper.getStr(R.string.hc_register), modifier = Modifier,
                color = Color.White, fontSize = (17).sp, fontWeight = FontWeight.W500)
        }

        // 底部按钮区域 (账号登录, 邮箱登录)
        Row(
            modifier = Modifier
                .padding(top = 13.dp)
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(46.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 账号登录按钮
            Box(
                Modifier
                    .click { AuthModel.toNormal() }
                    .weight(1f)
                    .fillMaxHeight()
                    .border(
                        1.dp,
                        Color(0xFF0099FA),
                        RoundedCornerShape(50)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Both mode-button labels use the same flag-driven size, so they stay the same
                // size as each other.
                Text(
                    text = I18nHelper.getStr(R.string.hc_account_login),
                    modifier = Modifier,
                    color = Color(0xFF0099FA),
                    fontSize = if (debug.value) 13.5.sp else 17.sp
                )
            }
            // Both boxes use weight 1f, so they split the width left after this 32 dp gap equally.
            Spacer(modifier = Modifier.width(32.dp))
            // 邮箱登录按钮
            Box(
                Modifier
                    .click { AuthModel.toEmail() }
                    .weight(1f)
                    .fillMaxHeight()
                    .border(
                        1.dp,
                        Color(0xFF0099FA),
                        RoundedCornerShape(50)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = I18nHelper.getStr(R.string.hc_email_code_login),
                    modifier = Modifier,
                    color = Color(0xFF0099FA),
                    fontSize = if (debug.value) 13.5.sp else 17.sp
                )
            }
        }

        // 谷歌登录按钮
        if (debug.value) {
            // This row is composed only while the flag is true. It uses the same consent branching
            // as the register button, but calls vm.googleAuth with the activity.
            Row(
                Modifier
                    .padding(top = (13).dp)
                    .padding(horizontal = 24.dp)
                    .click {
                        // With terms agreed, googleAuth is called at once, and activity may be
                        // null here if the context was not an Activity.
                        if (activeState.value) {
                            vm.googleAuth(activity)
                        } else {
                            // The deferred lambda passes the same activity reference that the
                            // is-check just confirmed to be an AuthActivity.
                            if (null != activity && activity is AuthActivity) {
                                activity.showBottomSheetDialog {
                                    vm.googleAuth(activity)
                                }
                            } else {
                                // Without an AuthActivity host, the user gets only the toast, and
                                // no Google sign-in is started.
                                ToastT.show(I18nHelper.getStr(R.string.hc_agree_terms))
                            }
                        }
                    }
                    .fillMaxWidth()
                    .height(46.dp)
                    .border(
                        1.dp,
                        Color(0xFF0099FA),
                        RoundedCornerShape(50)
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is fixed at 24 dp, and the 4 dp spacer below separates it from the
                // label inside the centred row.
                Image(
                    painter = painterResource(id = R.drawable.ic_google),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = I18nHelper.getStr(R.string.hc_google_login),
                    modifier = Modifier,
                    color = Color(0xFF0099FA),
                    fontSize = (13.5).sp
                )
            }
        }
        
        // An empty 50 dp box adds trailing space, so the last row does not sit flush against the
        // bottom edge or the keyboard.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        )
    }
}
