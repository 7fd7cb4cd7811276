package com.sy277.app2.jp.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.game.GameGuideItemVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.compounent.TW
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.RCS6
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.ext.click
import com.sy277.jp.white

// Guide card with a picture, a title and a byline; tapping the card opens the guide page in the browser.
@Composable
private fun GuideCard(vo: GameGuideItemVo) {
    // Read during composition because the click lambda cannot read composition locals itself.
    val activity = LocalActivity.current
    Box(
        modifier = Modifier
            .size(265.dp, 260.dp)
            .click {
                val info = UserInfoModel.getInstance().getUserAuth()
                // A user who is not logged in gets uid 0 and an empty token, and the guide page
                // still opens.
                val uid = info?.getUid() ?: 0
                val token = info?.getToken() ?: ""
                val url = "https://mobile.example/index.php/Index/view/?id=${
                    vo.getNews_id()}&uid=$uid&token=$token"
                // LocalActivity is null when this is hosted outside an Activity; the tap then does
                // nothing.
                activity?.let { BrowserActivity.newInstance(it, url) }
            }
    ) {
        // Drawn first as the card background; FillBounds stretches it to 265×260 regardless of its
        // aspect ratio.
        Image(
            painter = painterResource(R.mipmap.xy_guide_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 6.dp, end = 6.dp, top = 5.dp, bottom = 6.dp)
        ) {
            Spacer(modifier = Modifier.height(7.5.dp))
            // 238dp wide inside 265 − 12 = 253dp of padded width, centered, so about 7.5dp shows
            // on each side.
            NetImage(
                url = vo.getPic(),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(238.dp, 134.dp),
                corner = 10,
                scaleType = ContentScale.Crop,
            )
            Column(modifier = Modifier.padding(horizontal = 7.5.dp)) {
                Spacer(modifier = Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(40.dp, 18.dp)
                            .background(Color(0xffe5573e), shape = RCS6),
                        contentAlignment = Alignment.Center
                    ) {
                        TW(
                            text = I18nHelper.getStr(R.string.gonglue),
                            fontSize = 11.5f,
                            color = white
                        )
                    }
                    Spacer(modifier = Modifier.width(5.dp))
                    // Weight lets the title take the row width left after the 40dp badge and 5dp
                    // gap, instead of pushing them out.
                    TB(
                        text = vo.getTitle(),
                        fontSize = 13.5f,
                        color = c3,
                        modifier = Modifier.weight(1f)
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                // Capped at two lines so a long subtitle cannot push the byline off the card.
                TW(text = vo.getTitle2(), fontSize = 11.5f, color = c6, maxLines = 2)
                // Takes the leftover height so the byline row sits at the bottom of the 260dp
                // card, whatever the title and subtitle heights.
                Spacer(modifier = Modifier.weight(1f))
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 8.dp)) {
                    Image(
                        painter = painterResource(R.mipmap.ic_user_login),
                        contentDescription = null,
                        modifier = Modifier
                            .size(19.dp)
                            .clip(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    TW(text = vo.getXiaobian(), fontSize = 11.5f, color = c3)
                }
            }
        }
    }
}
