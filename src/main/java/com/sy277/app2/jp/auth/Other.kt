/*
 * Provides two stateless Compose pieces for account screens: a consent row made of a check image
 * and a sentence with two tappable document links, and a single-field text input with a hint and
 * an optional trailing slot. Neither holds state. The caller owns the checked flag and the text
 * value, and changes them through the passed callbacks. Recomposition then redraws the image or
 * the hint to match.
 */
package com.sy277.app2.jp.auth

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.ext.click

/**
 * Tapping anywhere in the row calls action. The caller is expected to flip state there, since the
 * image is chosen from state alone.
 */
@Composable
fun PrivacyRow(
    state: Boolean,
    action: () -> Unit,
) {
    // Captured during composition because the link listeners run later, outside composition, and
    // need a context to start the browser screen.
    val mContext = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentSize()
            .click { action() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // State true shows check1 and false shows uncheck1. A null contentDescription keeps the
        // icon silent for accessibility services.
        Image(
            painter = painterResource(id = if (state) R.mipmap.check1 else R.mipmap.uncheck1),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The sentence is built as prefix, agreement link, joiner, privacy link. Each link carries
        // its own blue 11.5sp style and leaves the surrounding text at the base style.
        val annotatedString = buildAnnotatedString {
            append(I18nHelper.getStr(R.string.hc_i_have_read))

            withLink(
                LinkAnnotation.Url(
                    url = AppBuildConfig.userAgreement,
                    styles = TextLinkStyles(
                        SpanStyle(
                            color = Color(0xFF0099FA),
                            fontSize = 11.5.sp
                        )
                    ),
                    LinkInteractionListener {
                        // Supplying a listener makes the tap run it instead of opening the url
                        // directly. If the context is not an Activity, the tap does nothing.
                        if (mContext is Activity) {
                            BrowserActivity.toService(mContext, BrowserActivity.SERVICE_AGREEMENT)
                        }
                    }
                )
            ) {
                append(I18nHelper.getStr(R.string.hc_user_agreement_book))
            }
            // This joiner is a literal rather than a string from I18nHelper, so it stays the same
            // whatever language the other three parts resolve to.
            append("和")
            withLink(
                LinkAnnotation.Url(
                    url = AppBuildConfig.privacyPolicy,
                    styles = TextLinkStyles(
                        SpanStyle(
                            color = Color(0xFF0099FA),
                            fontSize = 11.5.sp
                        )
                    ),
                    LinkInteractionListener {
                        if (mContext is Activity) {
                            BrowserActivity.toService(mContext, BrowserActivity.SERVICE_PRIVACY)
                        }
                    }
                )
            ) {
                append(I18nHelper.getStr(R.string.hc_privacy_policy_book))
            }
        }
        // The 0xFF333333 color applies only to the non-link parts, because the link spans override
        // it with their own color.
        Text(
            text = annotatedString,
            color = Color(0xFF333333),
            fontSize = 11.5.sp
        )
    }
}

/**
 * Wraps BasicTextField with a custom decoration so the hint, the padding and the trailing content
 * are drawn around the real text field.
 */
@Composable
fun CustomInputBox(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
    hint: String = "",
    hintStyle: TextStyle = TextStyle(color = Color.Gray, fontSize = 16.sp),
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingComponent: (@Composable () -> Unit)? = null
) {
    // The caller's modifier sizes the field. The 16dp horizontal padding is added inside the
    // decoration on top of it.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(textStyle.color),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp), // 内边距
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 输入框主体（占满剩余空间）
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint depends only on value, so it disappears with the first character
                    // even while the field is focused. It shares the CenterStart Box with the text
                    // field, so both start at the same x.
                    if (value.isEmpty()) {
                        Text(text = hint, style = hintStyle)
                    }
                    innerTextField() // 输入的文本
                }
                // The trailing content is composed only when non-null. It sits after the
                // weight(1f) box, so it keeps its own width and the input takes whatever space is
                // left.
                trailingComponent?.let {
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp)
                    ){
                        it()
                    }
                }
            }
        }
    )
}
