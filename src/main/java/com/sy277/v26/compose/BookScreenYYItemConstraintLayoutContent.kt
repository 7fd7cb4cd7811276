/*
 * Builds one reservation list row inside a ConstraintLayout scope: game icon, name,
 * reservation-count badge, heat image and number, genre label, online text and a reservation
 * button. Each element gets its own constraint object that points at previously created
 * references, so the row forms a dependency chain: name from icon, badge from name, heat number
 * from heat image, genre from heat number, and button from genre. Calling invoke updates the
 * tracking state, resets the scope, lays out the row, then uses a SideEffect to bring start in
 * line with end and signal the channel. The button forwards the context and this row's index to
 * the view model.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameAppointmentListData
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.cf66e13
import com.sy277.jp.cf99c23
import com.sy277.jp.c2
import com.sy277.jp.c8
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v26.vm.NewGameViewModel

import android.content.Context

import kotlinx.coroutines.channels.Channel

/**
 * 约束布局内容类，将UI逻辑封装
 */
internal class BookScreenYYItemConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Float>,
    private val end: MutableState<Float>,
    private val vo: GameAppointmentListData,
    private val vm: NewGameViewModel,
    private val context: Context,
    private val index: Int,
) {
    /**
     * Must be called from composition on every recomposition; the scope, tracker and state objects
     * are owned by the caller and shared across passes.
     */
    @Composable
    operator fun invoke() {
        // 内容跟踪器更新，每次约束重构时都会触发
        contentTracker.value = Unit
        
        // 如果组合源未知，标记为内容组合
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        
        // 重置约束布局作用域
        with(scope) {
            // Clears the references and constraints recorded in the previous pass, so the
            // createRefs and constrainAs calls below start from an empty set instead of adding to
            // old ones.
            reset()
            
            // 创建约束引用（第八个引用未使用）
            val (gameicon, hotImg, gamename, badge, hotText, genreLabel, yaeOnline, spareRef) = createRefs()
            
            // 游戏图标
            NetImage(
                url = vo.gameicon,
                modifier = Modifier
                    .size(72.dp)
                    .constrainAs(gameicon, BookScreenYYItemIconConstraint())
            )
            
            // 游戏名称
            T(
                value = vo.gamename_a ?: "",
                fontSize = 16f,
                color = c2,
                modifier = Modifier.constrainAs(
                    gamename, BookScreenYYItemNameConstraint(gameicon)
                ), isBold = true
            )
            
            // 预约人数徽章
            val badgeModifier = Modifier
                .constrainAs(
                    badge, BookScreenYYItemBadgeConstraint(gamename)
                )
                .background(
                    cf99c23,
                    shape = RoundedCornerShape(
                        topStart = 6.dp,
                        topEnd = 0.dp,
                        bottomEnd = 6.dp,
                        bottomStart = 0.dp
                    )
                )
                .padding(horizontal = 7.dp, vertical = 2.dp)
                .wrapContentSize()

            // Badge text is the raw reserve_count followed by a localized suffix. The modifier
            // applies background before padding, so the colour fills the padded area. Only the
            // top-start and bottom-end corners are rounded.
            Box(modifier = badgeModifier, contentAlignment = Alignment.TopStart) {
                T(
                    vo.reserve_count.toString() + I18nHelper.getStr(R.string.code_68a82358),
                    fontSize = 10.5f,
                    color = white
                )
            }
            // Height is fixed at 12dp, and FillHeight scales the image so its height fits that
            // value. Its position depends on both the icon and the name.
            Image(
                painter = painterResource(R.mipmap.yxitem_huo),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier.height(12.dp).constrainAs(
                    hotImg, BookScreenYYItemHotConstraint(
                        icon = gameicon, name = gamename
                    )
                )
            )
            // 热度数字
            T(
                value = vo.hot_num.toString(),
                fontSize = 11.5f, color = c8, modifier = Modifier.constrainAs(
                    hotText, BookScreenYYItemHotNumConstraint(
                        icon = gameicon, hot = hotImg
                    )
                )
            )
            // Sits after the heat number in the chain, and the button below aligns its top to this
            // label. Moving this label therefore also moves the button.
            T(
                value = vo.genre_str ?: "",
                fontSize = 12f,
                color = colorResource(R.color.c80),
                modifier = Modifier.constrainAs(genreLabel, BookScreenYYItemGenreLabelConstraint(
                    icon = gameicon, hotNum = hotText
                ))
            )
            // online_text is passed into a format string resource rather than shown directly; it
            // is placed relative to the icon and name only.
            T(
                value = I18nHelper.getStr1(R.string.hc_fmt_online_text, vo.online_text),
                fontSize = 11.5f,
                color = cf66e13,
                modifier = Modifier.constrainAs(yaeOnline, BookScreenYYItemOnlineConstraint(
                    icon = gameicon, name = gamename
                ))
            )

            // 预约按钮（根据status状态改变样式）
            val buttonGradient = if (vo.status != 0) {
                // status != 0 时使用灰色渐变
                Color(0xFFCCCCCC) to Color(0xFFAAAAAA)
            } else {
                // status = 0 时使用蓝色渐变
                Color(0xFF288DFF) to Color(0xFF0054FF)
            }

            // Size and background come before click, so the clickable area is the 56x28dp rounded
            // gradient box. No other element refers to the button, so its reference is created
            // inline. The click passes index, which lets the view model act on this row's entry.
            val buyRequest = Modifier
                .width(56.dp)
                .height(28.dp)
                .background(
                    Brush.linearGradient(listOf(buttonGradient.first, buttonGradient.second)),
                    shape = RoundedCornerShape(12.dp)
                )
                .click { vm.doYuYueAction(context, index) }
                .constrainAs(createRef(), BookScreenYYItemGenreConstraint(
                    genre = genreLabel
                ))

            Box(modifier = buyRequest, contentAlignment = Alignment.Center) {
                // 根据status状态动态设置文字
                val buttonText = when (vo.status) {
                    // Text depends only on status: 1 and 10 each have their own string, and any
                    // other value falls to the default. For example, 0 gets the default text
                    // together with the blue gradient.
                    1 -> I18nHelper.getStr(R.string.code_68a82359)
                    10 -> I18nHelper.getStr(R.string.code_68a8235a)
                    else -> I18nHelper.getStr(R.string.code_68a8235b) // 其他状态
                }
                T(
                    buttonText,
                    fontSize = 13f,
                    color = Color.White,
                )
            }
        }
        
        // 同步约束状态
        SideEffect {
            // Runs after a successful composition. For example, if start is 0f and end is 1f,
            // start becomes 1f and one Unit is offered through trySend, which neither suspends nor
            // checks its result. On the next pass the two values are equal, so nothing is sent.
            if (start.value != end.value) {
                start.value = end.value
                channel.trySend(Unit)
            }
        }
    }
}
