/*
 * Builds a Compose screen where the user enters identity details to authenticate, with a form that
 * switches between a mainland mode and an other-region mode. SmrzScreen obtains one SmrzVM, runs
 * its init once, and places a header, the form card and, in mainland mode only, a notes card
 * inside a ConstraintLayout. AuthFormCard binds each field to state objects owned by that view
 * model, and its isSign flag locks the form. CustomInputField draws each input row, and
 * InfoFormCard shows notes with a link that opens AntiAddictionFragment.
 */
package com.sy277.app2.jp.pages.smrz

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.anti.AntiAddictionFragment
import com.sy277.app1.utils.CountryCodeUtil
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.csmrzBgEnd
import com.sy277.jp.csmrzBgStart
import com.sy277.jp.csmrzButtonEnd
import com.sy277.jp.csmrzButtonStart
import com.sy277.jp.csmrzLink
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun SmrzScreen() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it outlives
    // recomposition and configuration changes, and this same object is handed to AuthFormCard
    // below.
    val vm = viewModel<SmrzVM>()
    // remember keeps the view model's own state object, so this delegated read subscribes the
    // screen to it; flipping mainland recomposes the subtitle and adds or removes the notes card.
    val mainland by remember { vm.mainland }
    // Keyed on Unit, so init runs once when the screen enters composition, not on each
    // recomposition; the first frame is composed with whatever the state held before init ran.
    LaunchedEffect(Unit) { vm.init() }

    DisposableEffect(Unit) { onDispose { } }
    // Null when the composition is not hosted by an Activity; the back tap uses a safe call, so it
    // then does nothing.
    val fa = LocalActivity.current

    // Brush.verticalGradient takes startY and endY in pixels, so the blend spans 0 to 1500 px and
    // anything lower shows the end color.
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(csmrzBgStart, csmrzBgEnd), 0f, 1500f))
    ) {
        val (backBtn, titleText, subText, shieldImage, formCard, noteCard) = createRefs()

        // Composed first, so the back button and title, composed later, draw over this top-end
        // shield where they overlap.
        Image(
            painter = painterResource(id = R.drawable.smrz_shield),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(shieldImage) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .width(163.dp)
                .height(141.dp)
        )

        // The click modifier comes before size and padding, so it wraps the whole 48dp square,
        // while the 12dp padding leaves a 24dp area for the icon.
        Box(
            modifier = Modifier
                .click { fa?.finish() }
                .constrainAs(backBtn) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .size(48.dp)
                .padding(12.dp)
        ) {
            Image(
                painter = painterResource(id = R.mipmap.back_white),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        Text(
            text = I18nHelper.getStr(R.string.hc_real_name_auth),
            modifier = Modifier.constrainAs(titleText) {
                top.linkTo(backBtn.bottom)
                start.linkTo(backBtn.start)
            },
            color = Color.White,
            fontSize = 23.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 23.sp
        )
        Text(
            text = if (mainland) I18nHelper.getStr(R.string.hc_smrz_require_law) else I18nHelper.getStr(R.string.hc_smrz_require_pay),
            modifier = Modifier.constrainAs(subText) {
                top.linkTo(titleText.bottom, 8.dp)
                start.linkTo(titleText.start)
            },
            color = Color(0xFFF5F5F5),
            fontSize = 12.5.sp,
            lineHeight = 12.5.sp
        )
        AuthFormCard(
            modifier = Modifier.constrainAs(formCard) {
                // The card's top is a fixed 160dp from the parent top and does not depend on the
                // measured heights of the header texts.
                top.linkTo(parent.top, 160.dp)
                centerHorizontallyTo(parent)
            },
            vm = vm
        )
        // In the other-region mode the notes card is not composed at all; when present, its start
        // and end are linked to the form card's edges.
        if (mainland)
            InfoFormCard(
                modifier = Modifier.constrainAs(noteCard) {
                    top.linkTo(formCard.bottom, 14.dp)
                    start.linkTo(formCard.start)
                    end.linkTo(formCard.end)
                }
            )
    }
}

/**
 * Builds the input card: a header with an optional region toggle, name and ID fields, phone and
 * SMS code fields outside mainland mode, and a verify button shown until isSign turns true. Every
 * value lives in a state object on vm, so edits made here are what the view model holds when
 * getCode or auth is called.
 */
@Composable
fun AuthFormCard(
    modifier: Modifier,
    vm: SmrzVM
) {
    val isSign by remember { vm.isSign }
    // remember returns the view model's MutableState itself, so assignments such as name = it
    // write straight into vm, and every reader of that state recomposes.
    var name by remember { vm.name }
    var mainland by remember { vm.mainland }
    var idNumber by remember { vm.idNumber }
    var phone by remember { vm.phone }
    var verifyCode by remember { vm.verifyCode }
    // A pair: first is the Boolean passed to click for the code button, and second is that
    // button's text, both read further down.
    var verifyButton by remember { vm.verifyButton }
    var areaCode by remember { vm.areaCode }
    val context = LocalContext.current
    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = white),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color(0xFFEFF1FF),
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    )
                    .padding(horizontal = 15.dp, vertical = 15.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = I18nHelper.getStr(R.string.hc_use_valid_id),
                    color = c1,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 15.sp
                )
                // isCN is read as a plain property rather than through remembered state, and when
                // it is true the region toggle is not offered.
                if (!vm.isCN) {
                    Row(
                        modifier = Modifier.clickable { vm.onToggle() },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "⇌ ",
                            color = csmrzLink,
                            fontSize = 12.5.sp,
                            lineHeight = 12.5.sp
                        )

                        // Shows the mode named by mainland; the whole row, arrow included, is the
                        // tap target for vm.onToggle.
                        Text(
                            text = if (mainland) I18nHelper.getStr(R.string.hc_mainland_china) else I18nHelper.getStr(R.string.hc_other_regions),
                            color = csmrzLink,
                            fontSize = 12.5.sp,
                            lineHeight = 12.5.sp
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))
            // Every text field is disabled once isSign is true, so its value can no longer be
            // edited.
            CustomInputField(
                label = I18nHelper.getStr(R.string.hc_name_label),
                value = name,
                hint = I18nHelper.getStr(R.string.hc_enter_name),
                onValueChange = { name = it },
                enable = !isSign
            )

            Spacer(modifier = Modifier.height(14.dp))
            // Only the label follows the mode; the hint and the Ascii keyboard are the same in
            // both.
            CustomInputField(
                label = if (mainland) I18nHelper.getStr(R.string.hc_id_number) else I18nHelper.getStr(
                    R.string.hc_doc_number
                ),
                value = idNumber,
                hint = I18nHelper.getStr(R.string.hc_enter_id_number),
                onValueChange = { idNumber = it },
                keyboardType = KeyboardType.Ascii,
                enable = !isSign
            )

            // In mainland mode the form stops at name and ID; the phone and SMS code rows exist
            // only in the other-region mode.
            if (!mainland) {
                Spacer(modifier = Modifier.height(14.dp))
                CustomInputField(
                    label = I18nHelper.getStr(R.string.hc_phone_label),
                    value = phone,
                    hint = I18nHelper.getStr(R.string.hc_enter_phone_number),
                    onValueChange = { phone = it },
                    keyboardType = KeyboardType.Phone,
                    prefix = if (mainland) "+86" else areaCode,
                    prefixAction = if (mainland) null else {
                        {
                            // A new CountryCodeUtil is created on each tap; its callback writes
                            // the chosen code into areaCode, a view model state, so the prefix
                            // shows the new code on recomposition.
                            CountryCodeUtil().showAlertDialog(
                                context,
                                CountryCodeUtil.CountryCodeCallback { areaCode = it }
                            )
                        }
                    }
                )

                Spacer(modifier = Modifier.height(14.dp))
                // The suffix is tappable text whose label and click flag both come from
                // verifyButton in the view model; tapping it requests a code through vm.getCode.
                CustomInputField(
                    label = I18nHelper.getStr(R.string.hc_verification_code),
                    value = verifyCode,
                    hint = I18nHelper.getStr(R.string.hc_enter_sms_code),
                    onValueChange = { verifyCode = it },
                    keyboardType = KeyboardType.Number,
                    suffixAction = {
                        Text(
                            text = verifyButton.second,
                            modifier = Modifier.click(
                                verifyButton.first
                            ) { vm.getCode() },
                            color = csmrzLink,
                            fontSize = 14.sp,
                            lineHeight = 14.sp
                        )
                    }
                )
            }
        }

        // 认证按钮（仅在未认证时显示）
        Spacer(modifier = Modifier.height(14.dp))
        // Card's content slot is a ColumnScope, so this spacer and button stack under the inner
        // Column; the button leaves composition once isSign becomes true.
        if (!isSign) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .height(50.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(csmrzButtonStart, csmrzButtonEnd)
                        ),
                        shape = CircleShape
                    )
                    .clip(CircleShape)
                    .clickable {
                        // auth needs an Activity; when LocalContext is some other Context, such as
                        // a wrapper, the tap is ignored without feedback.
                        if (context is Activity) vm.auth(context)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = I18nHelper.getStr(R.string.hc_verify_now),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 16.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(14.dp))
    }
}

/**
 * Draws one rounded 50dp input row: a fixed 72dp label, an optional prefix, a single-line field
 * filling the remaining width, and an optional composable suffix. The prefix is tappable only when
 * prefixAction is non-null, and enable false makes the field non-editable.
 */
@Composable
fun CustomInputField(
    label: String,
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    prefix: String? = null,
    suffixAction: @Composable (() -> Unit)? = null,
    prefixAction: (() -> Unit)? = null,
    enable: Boolean = true
) {
    // The modifier order builds the shape: the first 11dp padding is a margin outside the grey
    // pill, the background fills the 50dp height, and the second 16dp padding insets the content
    // inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 11.dp)
            .height(50.dp)
            .background(
                color = Color(0xFFF4F6F8),
                shape = RoundedCornerShape(size = 38.dp)
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 标签
        Text(
            text = label,
            modifier = Modifier.width(72.dp),
            color = c3,
            fontSize = 12.5.sp,
            lineHeight = 12.5.sp
        )

        // 主要输入区域
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 前缀（国家码或区号）
            if (prefix != null) {
                // fillMaxHeight makes the prefix's tap area the full row height rather than the
                // text's height; click receives prefixAction != null, the same Boolean argument
                // the code button gets from verifyButton.first.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .click(prefixAction != null) { prefixAction?.invoke() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = prefix,
                        color = c3,
                        fontSize = 13.5.sp,
                        lineHeight = 13.5.sp
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "|",
                        color = Color(0xFFBDBDBD),
                        fontSize = 13.5.sp,
                        lineHeight = 13.5.sp
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }

            // 输入框
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth(),
                enabled = enable,
                textStyle = TextStyle(
                    color = c3,
                    fontSize = 14.sp,
                    lineHeight = 14.sp
                ),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                decorationBox = { innerTextField ->
                    if (value.isEmpty()) {
                        // The hint is composed only while value is empty and disappears with the
                        // first character; innerTextField must still be called, or the editable
                        // text would not be drawn.
                        Text(
                            text = hint,
                            color = c9,
                            fontSize = 13.5.sp,
                            lineHeight = 13.5.sp
                        )
                    }
                    innerTextField()
                }
            )
        }

        // 后缀（验证码按钮）
        if (suffixAction != null) {
            Box(modifier = Modifier.padding(start = 8.dp)) {
                suffixAction()
            }
        }
    }
}

/**
 * Shows a static card of four notes; the third ends with a link that opens AntiAddictionFragment
 * in FragmentHolderActivity when an Activity hosts the screen.
 */
@Composable
fun InfoFormCard(
    modifier: Modifier
) {
    val fa = LocalActivity.current
    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = white),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 10.dp)
        ) {
            Spacer(modifier = Modifier.height(14.dp))

            // A 1.4em line height is 1.4 times the font size: 12.5sp × 1.4 = 17.5sp per line.
            Text(
                text = I18nHelper.getStr(R.string.hc_smrz_note1),
                color = c6,
                fontSize = 12.5.sp,
                lineHeight = 1.4.em
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = I18nHelper.getStr(R.string.hc_smrz_note2),
                color = c6,
                fontSize = 12.5.sp,
                lineHeight = 1.4.em
            )

            Spacer(modifier = Modifier.height(6.dp))

            val linkStyles = TextLinkStyles(
                style = SpanStyle(
                    color = Color(0xFF2D8CF8),
                    fontSize = 13.sp
                )
            )
            // Because a listener is given to the annotation, a tap runs this listener instead of
            // handing the URL to the platform URI handler.
            val linkListener = LinkInteractionListener { _ ->
                if (fa != null) FragmentHolderActivity.startFragmentInActivity(
                    fa,
                    AntiAddictionFragment()
                )
            }
            Text(
                text = buildAnnotatedString {
                    append(I18nHelper.getStr(R.string.hc_smrz_note3))
                    // Only the policy text carries linkStyles (13sp blue) and responds to taps;
                    // the text before it and the closing "；" stay plain and use the Text's own
                    // color and size.
                    withLink(LinkAnnotation.Url("", linkStyles,linkListener)) {
                        append(I18nHelper.getStr(R.string.hc_anti_addiction_policy))
                    }
                    append("；")
                },
                color = c6,
                fontSize = 12.5.sp,
                lineHeight = 1.4.em
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = I18nHelper.getStr(R.string.hc_smrz_note4),
                color = c6,
                fontSize = 12.5.sp,
                lineHeight = 1.4.em
            )

            Spacer(modifier = Modifier.height(14.dp))
        }
    }
}
