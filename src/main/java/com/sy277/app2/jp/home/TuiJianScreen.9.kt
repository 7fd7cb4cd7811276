package com.sy277.app2.jp.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.AppModel
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.compounent.TW
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import ui.fragment.SupportFragment
import java.math.BigDecimal

private fun calcLimitTime(endtime: String): String {
    /**
     * 餘り時間的な計算
     */
    val endtimeStr = try {
        // endtime is in seconds, and BigDecimal also accepts exponent form. A fractional value
        // makes toLong throw, and blank is read as 0.
        BigDecimal(endtime.ifBlank { "0" }).toPlainString().toLong()
    } catch (e: Exception) {
        0L
    } * 1000L
    // When the time has passed or parsing failed, this is negative or zero, both parts are
    // skipped, and an empty string is returned.
    val remainTimeLong = endtimeStr - System.currentTimeMillis()
    val day = remainTimeLong / (24 * 3600 * 1000)
    val hour = (remainTimeLong % (24 * 3600 * 1000)) / (3600 * 1000)
    // 1時間未満の端数（ミリ秒）
    val rest = remainTimeLong % (3600 * 1000)
    var totalTime = ""

    if (day > 0) {
        totalTime += I18nHelper.getStr1(R.string.hc_fmt_days, day)
    }

    // Partial hours round up through hour + 1. For example, 2 d 3 h 20 min left gives days 2 plus
    // hours 4, and 0 d 0 h 20 min gives hours 1. An exact whole hour leaves rest 0, so no hours
    // part is added.
    if (rest > 0) {
        totalTime += I18nHelper.getStr1(R.string.hc_fmt_hours, (hour + 1))
    }
    return totalTime
}

@Composable
private fun LimitGameCell(vo: GameInfoVo) {
    val activity = LocalActivity.current
    // Flash sales show the flash discount, followed by the normal discount struck through.
    val isFlash = vo.is_flash() == 1
    val modifier = Modifier
        .width(97.dp)
        .click {
            // Without a hosting activity, the click does nothing.
            if (activity != null) {
                FragmentHolderActivity.startFragmentInActivity(
                    activity, GameDetailFragment.newInstance(vo.gameid, vo.game_type) as SupportFragment
                )
            }
        }
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

        Box(modifier = Modifier.size(77.dp), contentAlignment = Alignment.TopStart) {
            NetImage(vo.gameicon, Modifier.size(77.dp), 0, ContentScale.Crop)
            // Drawn after the icon so that it sits on top of it.
            Image(painterResource(R.mipmap.round_radius_hover), null, Modifier.size(77.dp), contentScale = ContentScale.FillBounds)
        }
        Spacer(Modifier.height(5.dp))
        TW(vo.getGamename_a(), fontSize = 12f, color = c3, modifier = Modifier.widthIn(max = 78.dp))
        Spacer(Modifier.height(2.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            TB(if (isFlash) vo.flashDiscountStr() else vo.discountStr(), fontSize = if (AppModel.isCN()) 14f else 11.5f, color = Color(0xFFFF2626))
            if (isFlash) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(vo.discountStr(), color = c9, textDecoration = TextDecoration.LineThrough, fontSize = if (AppModel.isCN()) 11.sp else 8.5.sp, maxLines = 1)
            }
        }
    }
}
