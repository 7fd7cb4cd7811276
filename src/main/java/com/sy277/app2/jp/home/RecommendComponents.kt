/*
 * Renders recommend-feed entries as Compose UI. RecommendItem picks a composable by the item's
 * runtime type. Game tiles open GameDetailFragment through FragmentHolderActivity, using the
 * activity read from LocalActivity, and a tap does nothing when that activity is null. Plaque
 * cards hand taps to TablePlaqueVo.jump instead. Horizontal padding of 11.5dp recurs throughout,
 * and every game tile is 72dp wide with a 60dp rounded icon.
 */
package com.sy277.app2.jp.home

import android.app.Activity
import androidx.activity.compose.LocalActivity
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.model.main.recommend.BaseCP
import com.sy277.app1.model.main.recommend.CPG
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app1.model.test.PlayerUrlVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.jp.C3
import com.sy277.jp.CMain
import com.sy277.jp.RCS10B
import com.sy277.jp.White
import com.sy277.jp.component.GameItem
import com.sy277.jp.ext.click

/**
 * Plaque taps go through here; a missing activity makes the tap a no-op rather than calling jump.
 */
fun jumpTablePlaque(activity: Activity?, t: TablePlaqueVo) {
    if (activity == null) return
    t.jump(activity)
}

@Composable
fun GameCardSmall(vo: GameInfoVo, modifier: Modifier = Modifier) {
    // Read during composition so the click lambda below captures it; a composable without an
    // activity still renders, but its tile does not respond to taps.
    val activity = LocalActivity.current
    Column(
        modifier = modifier
            .width(72.dp)
            .click {
                if (activity != null) {
                    FragmentHolderActivity.startFragmentInActivity(
                        activity,
                        GameDetailFragment.newInstance(vo.gameid, vo.game_type)
                    )
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NetImage(vo.gameicon, Modifier.size(60.dp).clip(RoundedCornerShape(12.dp)))
        Spacer(Modifier.height(4.dp))
        // A null name shows as empty text; long names are cut to one line with an ellipsis inside
        // the 72dp tile width.
        Text(vo.gamename_a ?: "", color = C3, fontSize = 11.5.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

/**
 * Draws a 4x16dp accent bar in CMain, then the bold title, on a white full-width strip whose
 * 11.5dp start padding lines up with the rows below.
 */
@Composable
fun SectionTitle(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(White)
            .padding(start = 11.5.dp, top = 10.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(16.dp)
                .background(CMain, RoundedCornerShape(2.dp))
        )
        Spacer(Modifier.width(7.dp))
        Text(title, color = C3, fontSize = 15.5.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun YXVoSection(vo: YXVo) {
    // A null or empty list emits nothing at all, so no title or white block appears for an empty
    // section.
    val data = vo.data
        ?: return
    if (data.isEmpty()) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(White)
    ) {
        // An empty title hides only the heading; the game row is still shown.
        if (vo.title.isNotEmpty()) {
            SectionTitle(vo.title)
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 11.5.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Items are keyed by index, so each position maps directly to data[i].
            items(data.size) { i ->
                GameCardSmall(data[i])
            }
        }
        // Adds bottom spacing inside the white background before the next feed entry.
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
fun BaseCPCard(t: TablePlaqueVo) {
    val activity = LocalActivity.current
    val pic = t.pic ?: ""
    NetImage(
        url = pic,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 11.5.dp, vertical = 4.dp)
            .clip(RCS10B)
            .click { jumpTablePlaque(activity, t) },
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Derives the cover URL from the video URL. Each "/sp/" becomes "/frame/" and each ".mp4" becomes
 * ".jpeg", so "v/sp/a.mp4" gives "v/frame/a.jpeg". A URL containing neither part is used
 * unchanged.
 */
@Composable
fun PlayerUrlPlaceholder(vo: PlayerUrlVo) {
    // 由视频地址推出封面帧图片地址
    val cover = vo.url.replace("/sp/", "/frame/").replace(".mp4", ".jpeg")
    // Unlike BaseCPCard, no click modifier is attached, so this image does not respond to taps.
    NetImage(
        url = cover,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 11.5.dp, vertical = 4.dp)
            .clip(RCS10B),
        contentScale = ContentScale.FillWidth
    )
}

@Composable
fun VideoItemsRow(vo: VideoItemVo) {
    // Like YXVoSection, a null or empty list renders nothing; this row has no title.
    val list = vo.list ?: return
    if (list.isEmpty()) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(White)
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 11.5.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(list.size) { i ->
                val vo = list[i]
                val activity = LocalActivity.current
                Column(
                    modifier = Modifier
                        .width(72.dp)
                        .click {
                            // Here gameid and game_type are strings. A null or non-numeric value
                            // falls back to 0, so "12" gives 12 but "12a" gives 0. Both are parsed
                            // before the activity check.
                            val id = vo.gameid?.toIntOrNull() ?: 0
                            val type = vo.game_type?.toIntOrNull() ?: 0
                            if (activity == null) return@click
                            FragmentHolderActivity.startFragmentInActivity(
                                activity,
                                GameDetailFragment.newInstance(id, type)
                            )
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    NetImage(vo.gameicon ?: "", Modifier.size(60.dp).clip(RoundedCornerShape(12.dp)))
                    Spacer(Modifier.height(4.dp))
                    Text(vo.gamename_a ?: "", color = C3, fontSize = 11.5.sp,
                        overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
        }
    }
}

@Composable
fun RecommendItem(item: Any) {
    // The first matching branch wins. BaseCP and CPG both pass their data to BaseCPCard, and any
    // other type renders nothing. In the GameInfoVo branch, background comes before the paddings,
    // so the padded area is white too. The 84dp height applies inside the padding, making each row
    // 94dp tall including the 10dp bottom gap.
    when (item) {
        is BaseCP<*> -> BaseCPCard(item.data)
        is CPG -> BaseCPCard(item.data)
        is PlayerUrlVo -> PlayerUrlPlaceholder(item)
        is VideoItemVo -> VideoItemsRow(item)
        is YXVo -> YXVoSection(item)
        is GameInfoVo -> GameItem(
            vo = item,
            modifier = Modifier
                .background(White)
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .padding(horizontal = 11.5.dp)
                .height(84.dp)
        )
        else -> {}
    }
}
