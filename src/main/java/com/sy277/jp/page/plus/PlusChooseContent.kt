/*
 * Draws one item of a lazy list in one of two layouts, chosen by isLeft. The left layout shares
 * one sized, bordered modifier across up to two ConstraintLayout rows. Whether the first row and
 * the trailing note appear depends on AppModel.isCN() and vipLevel. Whether each row gets a button
 * depends on getPtbType, and hasGet picks the button's look and the flag passed to click. Row
 * buttons hand vipLevel and vm to vipClickA or vipClickB. The other layout is a Column of three
 * badge rows, a total read from plusDay, and two buttons that call vm.getPlusDayReward() or
 * JPActivity.jump.
 */
package com.sy277.jp.page.plus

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app1.AppModel
import com.sy277.app1.model.plus.PlusDayBean
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CA36723
import com.sy277.jp.CFEEAB4
import com.sy277.jp.CFFFDF0
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.RCS14B
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.jp.vm.PlusJPVM

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item's content.
 * When no vm is passed, viewModel() returns the PlusJPVM held by the nearest ViewModelStoreOwner
 * of the composition, so every item in the same owner shares one instance.
 */
@Composable
fun LazyItemScope.PlusChooseContent(
    vipLevel: Int,
    isLeft: Boolean,
    hasGet: Boolean,
    getPtbType: Int,
    plusDay: PlusDayBean?,
    vm: PlusJPVM = viewModel()
) {
    // isLeft picks between two independent layouts; nothing built in one branch is used by the
    // other.
    if(isLeft){
        // The modifier is built once and passed to every ConstraintLayout below, so each row gets
        // the same size, padding, fill and border. Order matters: the first white background is
        // drawn before the paddings, so it covers the outer padded area. The cream background and
        // border come after height(72.5.dp), so they are drawn only inside the padded 72.5dp box.
        val modifier = Modifier
            .background(white, RCS14B)
            .padding(horizontal = 11.5.dp)
            .padding(top = 5.dp, bottom = 14.5.dp)
            .fillMaxWidth()
            .height(72.5.dp)
            .background(CFFFDF0, RCS10)
            .border(1.dp, CFEEAB4, RCS10)
        // Both conditions must hold. With isCN() false and vipLevel 2, this extra row is drawn
        // above the regular one. With vipLevel 1, or when isCN() is true, only the regular row
        // below is drawn.
        if(!AppModel.isCN() && vipLevel > 1){
            // The row's own type number, compared against getPtbType to decide whether its button
            // is shown.
            val cardType = 1
            ConstraintLayout(
                modifier = modifier
            ) {
                // These are three references, one for the image, one for the text and one for the
                // button box. The button reference is only constrained when the button is actually
                // composed.
                val (image1, s2, b) = createRefs()
                Image(
                    modifier = Modifier
                        .height(41.dp)
                        .constrainAs(image1){
                            // Linking both start and end to the parent centres the image
                            // horizontally. Top and bottom links centre it vertically within the
                            // 72.5dp row.
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)

                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    contentScale = ContentScale.Fit,
                    painter = painterResource(id = R.mipmap.plus_d1),
                    contentDescription = null
                )
                // The amount is a hard-coded 5, styled bold and larger between two localized
                // strings. It does not depend on vipLevel here, unlike the regular row below.
                Text(
                    text = buildAnnotatedString {
                        append(I18nHelper.getStr(R.string.code_68a82288))
                        withStyle(style = SpanStyle(
                            color = Color(0xFFEDA41C),
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Bold,
                        )){
                            append("5")
                        }
                        append(I18nHelper.getStr(R.string.fulibi))
                    },
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.W500,
                    color = c3,
                    modifier = Modifier.constrainAs(s2){
                        // The text's horizontal span runs from the image's end to the parent's
                        // end. It is centred inside that span.
                        start.linkTo(image1.end)
                        end.linkTo(parent.end)

                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                )
                // The button shows when getPtbType is 0 or equals this row's cardType of 1. Worked
                // example: getPtbType 0 shows buttons on both rows, 1 shows only this one, and 2
                // shows only the regular row's button.
                if(getPtbType == cardType || getPtbType == 0){
                    // This is a fixed 73 by 29 dp box. The background, either the grey gradient or
                    // the coupon image, and the label are stacked and centred inside it.
                    Box(
                        modifier = Modifier
                            .size(73.dp, 29.dp)
                            .constrainAs(b) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)

                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // After claiming, a grey vertical gradient clipped to the RCS shape fills
                        // the box. Before claiming, the coupon artwork stretched to the box width
                        // is used.
                        if(hasGet){
                            Box(
                                modifier = Modifier
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                Color(0xFFD9D9D9),
                                                Color(0xFFA7A7A7),
                                            )
                                        ),
                                        RCS
                                    )
                                    .fillMaxSize()
                            )
                        }else{
                            Image(
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.FillWidth,
                                painter = painterResource(id = R.mipmap.plus_get_coupon),
                                contentDescription = null
                            )
                        }
                        // The label resource and colour both switch on hasGet. The click modifier
                        // receives !hasGet, so it is passed false once the reward is marked as
                        // taken. The handler forwards vipLevel and vm to vipClickA.
                        T(
                            cont = I18nHelper.getStr(if(hasGet)R.string.code_68a8228a else R.string.code_68a8228b),
                            fontSize = 13f,
                            fontColor = if(hasGet)white else CA36723,
                            modifier = Modifier.click(!hasGet) { vipClickA(vipLevel, vm) }
                        )
                    }
                }
            }
        }
        // Same value as the first row, but this row's button test uses "greater than" instead of
        // "equals".
        val cardType = 1
        // This regular row is always composed in the left layout. Within the enclosing parent it
        // comes after the optional extra row, using the same shared modifier.
        ConstraintLayout(
            modifier = modifier
        ) {
            val (image1, s2, b) = createRefs()
            // The artwork follows vipLevel: level 1 uses plus_c3, and every other level, including
            // 0 or negatives, uses plus_c5.
            Image(
                modifier = Modifier
                    .height(41.dp)
                    .constrainAs(image1){
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)

                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                contentScale = ContentScale.Fit,
                painter = painterResource(id = if(vipLevel == 1)R.mipmap.plus_c3 else R.mipmap.plus_c5),
                contentDescription = null
            )
            Text(
                text = buildAnnotatedString {
                    append(I18nHelper.getStr(R.string.code_68a82288))
                    withStyle(style = SpanStyle(
                        color = Color(0xFFEDA41C),
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                    )){
                        // The number follows the same split as the image. vipLevel 1 gives "3",
                        // and any other value gives "5", placed before a different trailing string
                        // than the extra row uses.
                        append(if(vipLevel == 1) "3" else "5")
                    }
                    append(I18nHelper.getStr(R.string.code_68a82285))
                },
                fontSize = 13.5.sp,
                fontWeight = FontWeight.W500,
                color = c3,
                modifier = Modifier.constrainAs(s2){
                    start.linkTo(image1.end)
                    end.linkTo(parent.end)

                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            )
            // Shown when getPtbType is 0 or greater than 1. Worked example: getPtbType 1 hides
            // this button. If the extra row is also absent (vipLevel 1 or isCN() true), no claim
            // button is visible at all.
            if(getPtbType > cardType || getPtbType == 0){
                Box(
                    modifier = Modifier
                        .size(73.dp, 29.dp)
                        .constrainAs(b) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)

                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    if(hasGet){
                        Box(
                            modifier = Modifier
                                .background(
                                    Brush.verticalGradient(
                                        listOf(
                                            Color(0xFFD9D9D9),
                                            Color(0xFFA7A7A7),
                                        )
                                    ),
                                    RCS
                                )
                                .fillMaxSize()
                        )
                    }else{
                        Image(
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth,
                            painter = painterResource(id = R.mipmap.plus_get_coupon),
                            contentDescription = null
                        )
                    }
                    // The arguments are passed positionally in the same order as the named call
                    // above: text, size, colour, modifier. The click handler calls vipClickB
                    // instead of vipClickA.
                    T(
                        I18nHelper.getStr(if(hasGet)R.string.code_68a8228a else R.string.code_68a8228b),
                        13f,
                        if(hasGet)white else CA36723,
                        Modifier.click(!hasGet) { vipClickB(vipLevel, vm) }
                    )
                }
            }
        }
        // The same test as the extra row is repeated here, so this note appears exactly when that
        // row does. It is laid out after the regular row, on a white background spanning the full
        // width.
        if(!AppModel.isCN() && vipLevel > 1){
            T(
                cont = I18nHelper.getStr(R.string.code_68a82292),
                fontSize = 12f,
                fontColor = c9,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(white)
                    .padding(horizontal = 18.dp, vertical = 10.dp)
            )
        }
    }else{
        // In this branch, the white background with the RCS14B shape is applied before the
        // paddings, so it covers the whole column including its padded edges. Height wraps the
        // content.
        Column(
            modifier = Modifier
                .background(white, RCS14B)
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 14.dp)
                .padding(top = 4.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The percentage is the hard-coded text "15%", styled in the accent colour between two
            // localized strings.
            Text(
                text = buildAnnotatedString {
                    append(I18nHelper.getStr(R.string.code_68a82293))
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFEDA41C),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W500,
                        )
                    ) {
                        append("15%")
                    }
                    append(I18nHelper.getStr(R.string.hc_flcoin))
                },
                modifier = Modifier,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.W500,
                color = c3
            )
            // The first and third badge rows are fixed at 34dp with the badge and text centred
            // vertically. Of that height, 10dp is top padding, which leaves 24dp for the 23dp
            // badge.
            Row(
                modifier = Modifier
                    .height(34.dp)
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The badge is a 69 by 23 dp box holding a 68.5dp-wide image with a short label
                // centred over it. The 5dp end padding separates it from the description.
                Box(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .width(69.dp)
                        .height(23.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier.width(68.5.dp),
                        contentScale = ContentScale.FillWidth,
                        painter = painterResource(id = R.mipmap.plus_hyr0),
                        contentDescription = null
                    )
                    T(I18nHelper.getStr(R.string.code_68a82295), 10f, white, Modifier)
                }
                T(I18nHelper.getStr(R.string.code_68a82296), 13f, c3, Modifier)
            }
            // Unlike the other two rows, this one wraps its height and aligns to the top. A
            // description that runs to several lines can make the row taller while the badge stays
            // at the top. The description's 3dp top padding lines its first line up with the badge
            // label.
            Row(
                modifier = Modifier
                    .wrapContentHeight(Alignment.Top)
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .width(69.dp)
                        .height(23.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier.width(68.5.dp),
                        contentScale = ContentScale.FillWidth,
                        painter = painterResource(id = R.mipmap.plus_hyr0),
                        contentDescription = null
                    )
                    T(I18nHelper.getStr(R.string.code_68a82297), 10f, white, Modifier)
                }
                T(
                    I18nHelper.getStr(R.string.code_68a82298),
                    13f,
                    c3,
                    modifier = Modifier.padding(top = 3.dp)
                )
            }
            Row(
                modifier = Modifier
                    .height(34.dp)
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .width(69.dp)
                        .height(23.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier.width(68.5.dp),
                        contentScale = ContentScale.FillWidth,
                        painter = painterResource(id = R.mipmap.plus_hyr0),
                        contentDescription = null
                    )
                    T(I18nHelper.getStr(R.string.code_68a82299), 10f, white, Modifier)
                }
                T(I18nHelper.getStr(R.string.code_68a8229a), 13f, c3, Modifier)
            }
            // The number comes from plusDay.total. If plusDay is null, or total is null, the
            // literal "0.00" is shown instead. The text is centred horizontally in the column with
            // 14dp padding on every side.
            Text(
                text = buildAnnotatedString {
                    append(I18nHelper.getStr(R.string.code_68a8229b))
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFEDA41C),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600
                        )
                    ) {
                        append("${plusDay?.total ?: "0.00"}")
                    }
                },
                modifier = Modifier
                    .padding(14.dp)
                    .align(Alignment.CenterHorizontally),
                fontSize = 14.sp,
                color = c3
            )
            // The 24.5dp horizontal padding is applied before fillMaxWidth, so the two buttons
            // share the width that remains inside it.
            Row(
                modifier = Modifier
                    .padding(horizontal = 24.5.dp)
                    .fillMaxWidth()
                    .height(33.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) on both boxes splits the width left after the 50dp spacer into two
                // equal halves. fillMaxHeight makes each box 33dp tall.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .click {
                            // Every tap calls the view model's reward request. Nothing in this
                            // composable tracks whether the reward was already taken, unlike the
                            // hasGet handling in the left layout.
                            vm.getPlusDayReward()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // FillBounds stretches the artwork to the box's exact size, ignoring its
                    // aspect ratio, so the image always matches the weighted button size.
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        painter = painterResource(id = R.mipmap.plus_hyr1),
                        contentDescription = null
                    )
                    T(
                        I18nHelper.getStr(R.string.code_68a8229c),
                        fontSize = 14f,
                        fontColor = white,
                        modifier = Modifier
                    )
                }
                // In a Row only the width matters here, so this places a 50dp gap between the two
                // weighted buttons.
                Spacer(modifier = Modifier.size(50.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .click {
                            // The jump runs only when JPPlusActivity.activity is non-null. If it
                            // is null, the tap does nothing. The 13 and true are passed through to
                            // JPActivity.jump unchanged.
                            JPPlusActivity.activity?.let {
                                JPActivity.jump(
                                    13,
                                    it,
                                    true
                                )
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        painter = painterResource(id = R.mipmap.plus_hyr2),
                        contentDescription = null
                    )
                    // The second button's label uses CA36723, the same colour as the unclaimed row
                    // buttons in the left layout. The first button's label is white.
                    T(
                        I18nHelper.getStr(R.string.code_68a8229d),
                        fontSize = 14f,
                        fontColor = CA36723,
                        modifier = Modifier
                    )
                }
            }
        }
    }
}
