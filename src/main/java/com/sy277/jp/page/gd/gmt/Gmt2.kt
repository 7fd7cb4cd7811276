/*
 * Shows a page of four tappable rows and one modal bottom sheet whose content depends on the view
 * model's currentSheet value. Tapping a row writes a GmtSheetType into that state, and
 * recomposition then opens the sheet. Dismissing the sheet writes NONE, which takes it out of
 * composition. Each sheet is a white column of fixed height holding a title, an optional subtitle
 * and instructional images; only the click sheet scrolls. GmtBoxItem2 uses ConstraintLayout to
 * place each row's icon, two text lines and arrow.
 */
package com.sy277.jp.page.gd.gmt

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.jp.compounent.Tm
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C008fff
import com.sy277.jp.C1
import com.sy277.jp.C3
import com.sy277.jp.C9
import com.sy277.jp.CF8F9FB
import com.sy277.jp.RCS10T
import com.sy277.jp.RCS8
import com.sy277.jp.ext.click
import com.sy277.jp.white

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailGmtBoxPage(
    vm: GmtBoxVM = viewModel()
) {
    // remember with no keys keeps the state object read on first composition. Reading its value
    // below subscribes this page to changes, so writes from the rows or from dismissal recompose
    // it.
    val activeSheet = remember { vm.currentSheet }
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
    // This single state is shared by all four sheet types because it is remembered at page level.
    val sheetStateEx = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The sheet exists only while the value is not NONE, so resetting to NONE is both how it
    // closes and how its content is disposed.
    if (activeSheet.value != GmtSheetType.NONE) {
        // Swiping down or tapping the scrim triggers onDismissRequest, which resets the value to
        // NONE. The scrim colour has alpha 0x88 over black, which dims the page behind the sheet.
        ModalBottomSheet(
            onDismissRequest = { vm.currentSheet.value = GmtSheetType.NONE },
            modifier = Modifier.fillMaxWidth(),
            sheetState = sheetStateEx,
            containerColor = Color.White,
            scrimColor = Color(0x8800_0000)
        ) {
            // The else branch covers NONE and any other value by rendering nothing, though the
            // guard above already keeps NONE from reaching here.
            when (activeSheet.value) {
                GmtSheetType.SPEED -> GmtBoxSpeedSheet()
                GmtSheetType.CLICK -> GmtBoxClickSheet()
                GmtSheetType.WINDOW -> GmtBoxWindowSheet()
                GmtSheetType.RECORD -> GmtBoxRecordSheet()
                else -> {}
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CF8F9FB)
            .padding(11.5.dp)
    ) {
        // Each row's lambda only sets the sheet type. Tapping a second row while a sheet is open
        // would swap the content inside the same sheet.
        GmtBoxItem2(
            R.mipmap.gmt_speed1,
            R.string.gmt_speed,
            R.string.gmt_speed1
        ) { vm.currentSheet.value = GmtSheetType.SPEED }
        Space(12)
        GmtBoxItem2(
            R.mipmap.gmt_click1,
            R.string.gmt_click,
            R.string.gmt_click1
        ) { vm.currentSheet.value = GmtSheetType.CLICK }
        Space(12)
        GmtBoxItem2(
            R.mipmap.gmt_window1,
            R.string.gmt_window,
            R.string.gmt_window1
        ) { vm.currentSheet.value = GmtSheetType.WINDOW }
        Space(12)
        GmtBoxItem2(
            R.mipmap.gmt_record1,
            R.string.gmt_record,
            R.string.gmt_record1
        ) { vm.currentSheet.value = GmtSheetType.RECORD }
    }
}

/**
 * Because padding comes before height, the 270 dp applies to the area inside the padding. The
 * image takes 222 dp of it, which leaves 48 dp for the title and the gap above the image.
 */
@Composable
fun GmtBoxRecordSheet() {
    Column(
        modifier = Modifier
            .background(white, RCS10T)
            .padding(horizontal = 14.dp, vertical = 12.dp)
            .fillMaxWidth()
            .height(270.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        T6(I18nHelper.getStr(R.string.gmt_record01), 15.5f, C1)
        Space(12)
        // FillHeight scales the image to the 222 dp height and lets its width follow the aspect
        // ratio, so wrapContentWidth sizes the box to that width.
        Image(
            painter = painterResource(R.mipmap.gmtbox_record01),
            contentDescription = null,
            modifier = Modifier
                .wrapContentWidth()
                .height(222.dp),
            contentScale = ContentScale.FillHeight
        )
    }
}

/**
 * The column is 320 dp inside its padding. The image, as the last child, is given whatever height
 * the title, subtitle and spacers leave over.
 */
@Composable
fun GmtBoxWindowSheet() {
    Column(
        modifier = Modifier
            .background(white, RCS10T)
            .padding(horizontal = 14.dp, vertical = 12.dp)
            .fillMaxWidth()
            .height(320.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        T6(I18nHelper.getStr(R.string.gmt_window01), 15.5f, C1)
        Space(6)
        Tm(I18nHelper.getStr(R.string.gmt_window02), 12.5f, C1)
        Space(10)
        // fillMaxHeight here fills only the remaining space of the column, and FillHeight then
        // scales the picture to that height.
        Image(
            painter = painterResource(R.mipmap.gmtbox_window01),
            contentDescription = null,
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight(),
            contentScale = ContentScale.FillHeight
        )
    }
}

/**
 * The column is capped at 520 dp, and verticalScroll comes after height. Its long run of step
 * captions and screenshots therefore scrolls inside that fixed viewport instead of growing the
 * sheet.
 */
@Composable
fun GmtBoxClickSheet() {
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .background(white, RCS10T)
            .padding(horizontal = 14.dp, vertical = 12.dp)
            .fillMaxWidth()
            .height(520.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        T6(I18nHelper.getStr(R.string.gmt_click01), 15.5f, C1)
        Space(6)
        Tm(I18nHelper.getStr(R.string.gmt_click02), 12.5f, C1)
        Space(10)
        // Each step caption is built from three strings, where only the middle one is drawn in
        // C008fff. The text before and after it uses the default colour C3, with all parts at 12.5
        // sp.
        Text(
            text = buildAnnotatedString {
                append(I18nHelper.getStr(R.string.gmt_click021))
                withStyle(SpanStyle(color = C008fff, fontSize = 12.5.sp)) {
                    append(I18nHelper.getStr(R.string.gmt_click022))
                }
                append(I18nHelper.getStr(R.string.gmt_click023))
            },
            color = C3,
            fontSize = 12.5.sp,
            lineHeight = 1.2.em
        )
        // fillMaxWidth with FillWidth scales each screenshot to the column width.
        // wrapContentHeight then lets its height follow the aspect ratio, which is needed because
        // the scrolling content has no height limit.
        Image(
            painter = painterResource(R.mipmap.gmtbox_click01),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
        Space(10)
        Text(
            text = buildAnnotatedString {
                // This step's number is a literal prefix, while the other captions come entirely
                // from string resources.
                append("3.")
                withStyle(SpanStyle(color = C008fff, fontSize = 12.5.sp)) {
                    append(I18nHelper.getStr(R.string.gmt_click031))
                }
                append(I18nHelper.getStr(R.string.gmt_click032))
            },
            color = C3,
            fontSize = 12.5.sp,
            lineHeight = 1.2.em
        )
        Image(
            painter = painterResource(R.mipmap.gmtbox_click02),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
        Space(10)
        Text(
            text = buildAnnotatedString {
                append(I18nHelper.getStr(R.string.gmt_click041))
                withStyle(SpanStyle(color = C008fff, fontSize = 12.5.sp)) {
                    append(I18nHelper.getStr(R.string.gmt_click042))
                }
                append(I18nHelper.getStr(R.string.gmt_click043))
            },
            color = C3,
            fontSize = 12.5.sp,
            lineHeight = 1.2.em
        )
        Image(
            painter = painterResource(R.mipmap.gmtbox_click03),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
        Space(10)
        Text(
            text = buildAnnotatedString {
                append(I18nHelper.getStr(R.string.gmt_click051))
                withStyle(SpanStyle(color = C008fff, fontSize = 12.5.sp)) {
                    append(I18nHelper.getStr(R.string.gmt_click052))
                }
                append(I18nHelper.getStr(R.string.gmt_click053))
            },
            color = C3,
            fontSize = 12.5.sp,
            lineHeight = 1.2.em
        )
        Image(
            painter = painterResource(R.mipmap.gmtbox_click04),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
        Space(10)
        Text(
            text = buildAnnotatedString {
                append(I18nHelper.getStr(R.string.gmt_click061))
                withStyle(SpanStyle(color = C008fff, fontSize = 12.5.sp)) {
                    append(I18nHelper.getStr(R.string.gmt_click062))
                }
                append(I18nHelper.getStr(R.string.gmt_click063))
            },
            color = C3,
            fontSize = 12.5.sp,
            lineHeight = 1.2.em
        )
        Image(
            painter = painterResource(R.mipmap.gmtbox_click05),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
        Space(10)
        // The final screenshot has no caption and follows the previous image after only a spacer.
        Image(
            painter = painterResource(R.mipmap.gmtbox_click06),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * The speed sheet follows the same layout as the window sheet, with 280 dp inside the padding. The
 * image again takes the height that remains below the text.
 */
@Composable
fun GmtBoxSpeedSheet() {
    Column(
        modifier = Modifier
            .background(white, RCS10T)
            .padding(horizontal = 14.dp, vertical = 12.dp)
            .fillMaxWidth()
            .height(280.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        T6(I18nHelper.getStr(R.string.gmt_speed01), 15.5f, C1)
        Space(6)
        Tm(I18nHelper.getStr(R.string.gmt_speed02), 12.5f, C1)
        Space(10)
        Image(
            painter = painterResource(R.mipmap.gmtbox_speed01),
            contentDescription = null,
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight(),
            contentScale = ContentScale.FillHeight
        )
    }
}

/**
 * icon, txt and txt2 are resource ids. txt and txt2 are resolved through I18nHelper into the title
 * and the smaller grey subtitle. Tapping anywhere in the row runs action through the project's
 * click modifier.
 */
@Composable
fun GmtBoxItem2(icon: Int, txt: Int, txt2: Int, action: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
            .background(white, RCS8)
            .click { action() }
    ) {
        // Four references tie the icon, both text lines and the trailing arrow to one another.
        val (img, tvTitle, tvTitle2, imgRight) = createRefs()
        Image(
            painter = painterResource(icon), contentDescription = null,
            modifier = Modifier
                .constrainAs(img) {
                    // The icon sits 14 dp from the top and is 48 dp tall, and 14 + 48 + 14 = 76
                    // dp, so it is vertically centred in the row.
                    start.linkTo(parent.start, margin = 20.dp)
                    top.linkTo(parent.top, margin = 14.dp)
                }
                .size(48.dp)
        )
        T6(I18nHelper.getStr(txt), 15.5f, C1, modifier = Modifier.constrainAs(tvTitle) {
            start.linkTo(img.end, margin = 15.dp)
            // The title's top and the subtitle's bottom are pinned to the icon's top and bottom
            // edges. The two lines therefore stay within the icon's 48 dp span, both starting 15
            // dp after it.
            top.linkTo(img.top)
        })
        T(
            I18nHelper.getStr(txt2), 11.5f, C9, modifier = Modifier.constrainAs(tvTitle2) {
                start.linkTo(img.end, margin = 15.dp)
                bottom.linkTo(img.bottom)
            })
        Image(
            painter = painterResource(R.mipmap.detail_right), contentDescription = null,
            modifier = Modifier
                .constrainAs(imgRight) {
                    end.linkTo(parent.end, margin = 10.dp)
                    // Linking both top and bottom to the icon centres the 18 dp arrow on the
                    // icon's vertical midline, 10 dp from the row's end.
                    top.linkTo(img.top)
                    bottom.linkTo(img.bottom)
                }
                .size(18.dp)
        )
    }
}
