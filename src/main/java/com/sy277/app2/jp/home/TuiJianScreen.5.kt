package com.sy277.app2.jp.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.TW
import com.sy277.jp.c6
import com.sy277.jp.ext.click
import com.sy277.jp.white

@Composable
private fun GamePicBanner(vo: GameInfoVo) {
    // LocalActivity.current can be null when this is not hosted in an Activity. The click then
    // does nothing instead of failing.
    val activity = LocalActivity.current
    Column(
        modifier = Modifier.fillMaxWidth().background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // FillWidth scales the banner to the padded width and keeps its aspect ratio.
        NetImage(
            url = vo.banner_pic,
            modifier = Modifier.fillMaxWidth()
                .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 10.dp)
                .click { activity?.let {
                    FragmentHolderActivity.startFragmentInActivity(
                        it,
                        GameDetailFragment.newInstance(vo.gameid, vo.game_type)
                    )
                } },
            cornerRadius = 10,
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
private fun PicSection(vo: TablePlaqueVo) {
    // Same null rule as the banner: without an Activity, tapping the picture does nothing.
    val activity = LocalActivity.current
    Column(
        modifier = Modifier.fillMaxWidth().background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Divider(10)
        NetImage(
            url = vo.pic,
            modifier = Modifier.fillMaxWidth()
                .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 0.dp)
                .click { activity?.let {
                    vo.jump(it)
                } },
            cornerRadius = 10,
            contentScale = ContentScale.FillWidth
        )
        // The image has no bottom padding here, so a blank title is swapped for a 10dp spacer.
        // This keeps the gap under the image that the title's 5dp padding would otherwise give.
        if (vo.title.isBlank()) {
            Spacer(Modifier.height(10.dp))
        }else{
            TW(
                vo.title, 12f, c6,
                Modifier.padding(start = 12.dp, top = 5.dp, end = 0.dp, bottom = 5.dp),
            )
        }
    }
}
