package com.sy277.v31.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app2.jp.compounent.GDVBox
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.RoundedCornerButtonSolid
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.jp.compounent.Tm
import com.sy277.jp.C3
import com.sy277.jp.C82B0F4
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.cdbf6ff
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v31.route.AppNav

/*****我的年费卡充值**/
@Composable
fun Part2() {
    // The context is read during composition because the click handler below needs it to start the
    // fragment activity.
    val context = LocalContext.current
    // The order of modifiers matters here. The first padding is an outer 12dp side margin applied
    // before the rounded white background. The last padding insets the content 12dp inside that
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 0.dp)
            .wrapContentHeight()
            .background(white, RCS12)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //顶部 标题+领取记录
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            GDVBox(8,18,C82B0F4,CMain,12)
            // The weight makes the title take the leftover width, which keeps the record button at
            // the row's right edge.
            T6(
                text = stringResource(R.string.sqyktq),
                fontSize = 16f,
                fontColor = C3,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .weight(1f)
            )
            Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                // The route never changes, so the click lambda is remembered without keys and kept
                // across recompositions.
                RoundedCornerButtonSolid(65, 32, 18, cdbf6ff, stringResource(R.string.lingqujilu), 12, CMain, onClick = remember { { AppNav.to(PageVipCoupon.route) } })
            }
        }

        //权益描述
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ResImage(id = R.mipmap.sqyk_c, modifier = Modifier.padding(end = 10.dp).size(27.dp))
            Tm(
                text = stringResource(R.string.kkhzgmqxnmtzzlyzmddkqyxnczzjdk),
                fontSize = 13f,
                maxLines = 2
            )
        }

        //去首页游戏列表
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ResImage(id = R.mipmap.sqyk01, modifier = Modifier.padding(end = 10.dp).size(27.dp))
            Tm(
                text = stringResource(R.string.jzcnzyx),
                fontSize = 13f,
                maxLines = 2
            )
            // Keyed on context so a context change rebuilds the lambda. A new Zk01GameListFragment
            // is created on each click, not once per composition.
            val onClick = remember(context) {
                {
                    FragmentHolderActivity.startFragmentInActivity(
                        context,
                        Zk01GameListFragment()
                    )
                }
            }
            // Only this 26dp-high text box is clickable, not the whole row.
            Box(
                modifier = Modifier.height(26.dp).wrapContentWidth().click(onClick),
                contentAlignment = Alignment.Center
            ) {
                T(text = stringResource(R.string.ljck), fontSize = 13f, fontColor = CMain)
            }
        }

        // FillWidth stretches the image to the card width, and its height follows the image's
        // aspect ratio.
        ResImage(
            R.mipmap.sqyk_pz,
            Modifier.fillMaxWidth().wrapContentHeight(),
            ContentScale.FillWidth
        )
    }
}
