/*
 * Draws one card for a yearly VIP tier in Compose, filling its text from data.yearvipdata.no2.rate
 * and data.availableReward. Each line of text is built by joining I18nHelper resource strings with
 * those values, and the values get their own red, larger span. The claim button calls into the
 * Vip88VM supplied by viewModel(). The top-up button goes through JPActivity.jump and then sets a
 * flag on the host activity. The card keeps no state of its own, so it changes only when the
 * caller passes a new Vip88Data.
 */
package com.sy277.jp.page.vip88

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T5m
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C3
import com.sy277.jp.C6
import com.sy277.jp.RCS12
import com.sy277.jp.white

/**
 * Card for the second yearly VIP tier: rate info plus claim and top-up buttons.
 */
@Composable
fun Qy2(data:Vip88Data) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same VM, and other composables under that owner get the same one too.
    val vm: Vip88VM = viewModel()
    // Modifier order sets the layout. The first two paddings act as an outer margin outside the
    // shadow and white shape, and the last padding(16.dp) insets the content inside the card.
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .padding(top = 18.dp)
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RCS12,
                spotColor = Color(0x299A5E21)
            )
            .background(
                color = white,
                shape = RCS12
            )
            .padding(16.dp)
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // The label is appended plainly and takes Text's C3, 17sp and W600 defaults. The rate
            // then follows in a 23sp red span, and the unit string comes after it, so the value
            // sits between the two strings.
            val full = I18nHelper.getStr(R.string.vip88page22)
            Text(
                text = buildAnnotatedString {
                    append(full)
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFE32C2C),
                            fontSize = 23.sp,
                            fontWeight = FontWeight.W800
                        )
                    ) {
                        // The rate is appended unchanged, so the card shows whatever text the data
                        // carries.
                        append(data.yearvipdata.no2.rate)
                    }
                    append( I18nHelper.getStr(R.string.fulibi))
                }, modifier = Modifier.padding(start = 24.dp), color = C3, fontSize = 17.sp, fontWeight = FontWeight.W600
            )
        }

        // Inside a Column a square Spacer adds only vertical space, here 12dp.
        Spacer(modifier = Modifier.size(12.dp))

        T5(
            s = I18nHelper.getStr(R.string.vip88page21),
            textSize = 12.5f,
            color = C3
        )


       Spacer(modifier = Modifier.size(10.dp))

        // This line reuses the same rate as the heading but in a 17sp span, so it stands out
        // against the 12.5sp body text around it.
        val strInfo = buildAnnotatedString {
            append( I18nHelper.getStr1(R.string.vip88page231))
            withStyle(
                style = SpanStyle(
                    color = Color(0xFFE32C2C),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600
                )
            ) {
                append(data.yearvipdata.no2.rate)
            }
            append( I18nHelper.getStr1(R.string.vip88page232))
        }
        Text(
            text = strInfo,
            color = C3,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.W500
        )


        Spacer(modifier = Modifier.size(2.dp))

        val strInfo1 = buildAnnotatedString {
            append( I18nHelper.getStr1(R.string.vip88page24))
            withStyle(
                style = SpanStyle(
                    color = Color(0xFFE32C2C),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600
                )
            ) {
                // availableReward is shown through toString with no formatting added here. A value
                // of 1500, for example, appears as "1500".
                append(data.availableReward.toString())
            }
        }
        Text(
            text = strInfo1,
            color = C3,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.W500
        )

       Spacer(modifier = Modifier.size(15.dp))




        // The two 123dp buttons and the 30dp gap between them take 276dp in total, and the group
        // is centered in the full-width row.
        Row(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically) {
            // The click only calls vm.getReward(). The reward count above is read from data, so it
            // changes only after the caller passes new data.
            Vip88Button(
                modifier = Modifier
                    .width(123.dp)
                    .height(34.dp),
                text =  I18nHelper.getStr(R.string.lingqu),
                fontSize = 14.5f,
                color = Color(0xFF502505),
                fontWeight = FontWeight.W600,
                onClick = { vm.getReward() }
            )

            Spacer(modifier = Modifier.size(30.dp))

            // The activity is reached through a static reference that may be null. jump() is still
            // called with it, while setting isToPayPage is skipped by the safe call. The jump runs
            // before the page flag is set.
            Vip88Button(
                modifier = Modifier
                    .width(123.dp)
                    .height(34.dp),
                text =  I18nHelper.getStr(R.string.quchuzhi),
                fontSize = 14.5f,
                color = Color(0xFF502505),
                fontWeight = FontWeight.W600,
                onClick = {
                    JPActivity.jump(
                        13,
                        JP88VipActivity.activity,
                        true
                    )
                    JP88VipActivity.activity?.isToPayPage = true
                }
            )
        }

        Spacer(modifier = Modifier.size(10.dp))

        T5m(
            s =  I18nHelper.getStr(R.string.vip88page25),
            textSize = 11.5f,
            color = C6
        )

        // This small spacer adds 2dp of room under the footer note, on top of the card's 16dp
        // inner padding.
        Spacer(modifier = Modifier.size(2.dp))
    }
}
