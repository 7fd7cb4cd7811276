package com.sy277.app2.jp.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.skydoves.landscapist.glide.GlideImage
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.core.view.game.LimitDiscountFragment
import com.sy277.app1.model.main.recommend.NewRecommendLimitDiscountVo
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.compounent.TW
import com.sy277.app2.jp.compounent.Text
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c2
import com.sy277.jp.c6
import com.sy277.jp.c89
import com.sy277.jp.cMain
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
private fun LimitDiscountSection(vo: NewRecommendLimitDiscountVo) {
    // The whole section draws nothing when there is no data or the list is empty.
    val page = vo.d ?: return
    val list = page.list
    if (list.isEmpty()) return
    val cxt = LocalActivity.current

    var title1 = I18nHelper.getStr(R.string.xianshizhekou)
    // Full-width parentheses are normalized first, so both bracket styles split the same way.
    var text = page.title.replace("（", "(").replace("）", ")").trim()
    var title2 = ""

    // "标题(副标题)" 拆成主标题和括号内的副标题
    if (text.contains("(") && text.endsWith(")")) {
        // Inserting "$" before "(" keeps the parenthesis on the subtitle: "Title(Today)" becomes
        // "Title" and "(Today)".
        val strs = text.replace("(", "$(").split("$")
        title1 = strs[0]
        title2 = strs[1]
    }

    val endTime = page.extend_endtime

    // Keyed on the end time only, so the text is computed once per end time and does not tick by
    // itself. An empty result hides the clock below.
    var limitTime = remember(endTime) { calcLimitTime(page.extend_endtime) }

    val clickMore = remember(page, cxt) {
        {
            // A missing param falls back to id 0, passed on as a string.
            val eid = page.param?.discountEid ?: 0
            // With no current Activity the click does nothing.
            cxt?.let {
                FragmentHolderActivity.startFragmentInActivity(
                    it,
                    LimitDiscountFragment.newInstance(eid.toString())
                )
            }
            // Ends on Unit so the lambda is typed () -> Unit for click.
            Unit
        }
    }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp, start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧竖线
            Box(modifier = Modifier.width(3.dp).height(18.dp).background(cMain))
            Spacer(modifier = Modifier.width(4.dp))

            Row(verticalAlignment = Alignment.Bottom) {
                TB(title1, 17.sp, c2)
                if (title2.isNotEmpty()) {
                    TB(title2, 12.sp, c2);
                }
            }

            if (limitTime.isNotEmpty()) {
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painter = painterResource(id = R.mipmap.recommend_clock),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(modifier = Modifier.width(2.dp))
                TB(limitTime, 16.sp, Color(0xFFFF8811))
            }

            // Takes the leftover width, which pushes the "more" button to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            // 更多按钮
            Row(
                modifier = Modifier
                    .click(clickMore)
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TW(I18nHelper.getStr(R.string.gengduo), 13.sp, c6)
                Spacer(modifier = Modifier.width(5.dp))
                Image(
                    painter = painterResource(id = R.mipmap.xy_right2),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp, 13.dp)
                )
            }

            Spacer(modifier = Modifier.width(5.dp))
        }

        // 横向滚动的游戏列表
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(top = 8.dp, bottom = 12.dp)
        ) {
            items(list.size) { idx ->
                LimitGameCell(list[idx])
            }
        }
    }
}

@Composable
private fun LimitGameCell(vo: GameInfoVo) {
    val clickGame = remember(vo) {
        { GameDownloadUtil.startGame(vo.id) }
    }
    // Padding comes before clip, so the rounded white tile sits inside the padding. The row is
    // 120dp tall less 20dp padding, giving 100dp. Less 8dp on each side, that leaves a visible
    // tile of 67dp by 84dp.
    Box(
        modifier = Modifier
            .width(83.dp)
            .fillMaxHeight()
            .padding(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White)
            .click(clickGame),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Images in this cell are cached on disk as decoded resources and are kept out of the
        // memory cache.
        CompositionLocalProvider(
            LocalDiskCacheStrategy provides DiskCacheStrategy.RESOURCE,
            LocalMemoryCacheStrategy provides false
        ) {
            // The bt image is used when it is non-empty, otherwise the icon. The model and the
            // request builder apply the same rule.
            GlideImage(
                imageModel = { if (vo.bt?.isNotEmpty() == true) vo.bt else vo.icon },
                modifier = Modifier.fillMaxSize().background(Color(0xFFDCDBDD)),
                contentDescription = null,
                requestBuilder = {
                    load(if (vo.bt?.isNullOrEmpty() == false) vo.bt else vo.icon)
                        .error(com.sy277.jp.R.mipmap.bg_game_default)
                        .placeholder(com.sy277.jp.R.mipmap.bg_game_default)
                },
                failure = {
                    com.sy277.jp.compounent.Image(
                        modifier = Modifier.fillMaxSize().background(c89),
                        res = com.sy277.jp.R.mipmap.bg_game_default,
                        contentDescription = null
                    )
                },
            )
        }
        // Drawn after the image, so the label overlays its bottom center on a black background at
        // about 75% opacity.
        Text(
            text = vo.game_style_small_text,
            fontSize = 11.sp,
            color = white,
            modifier = Modifier.background(Color(0xBF000000)),
            paddingValues = PaddingValues(vertical = 1.dp, horizontal = 3.dp)
        )

    }
}
