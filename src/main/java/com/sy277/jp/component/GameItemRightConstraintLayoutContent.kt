/*
 * Builds the right-hand tag area of a game item inside a caller-supplied ConstraintLayoutScope,
 * then publishes that scope's constraints once composition succeeds. One branch is picked from the
 * GameInfoVo flags: a free tag, a hot tag, a start-play box, or a discount tag with its discount
 * text. Each pass marks the tracker and composition source, resets the scope, and emits children.
 * A SideEffect then snapshots the constraints, seeding the start and end states on the first pass
 * and sending later snapshots through the channel.
 */
package com.sy277.jp.component

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.RawConstraintSet
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CMain
import com.sy277.jp.RCS
import com.sy277.jp.White
import kotlinx.coroutines.channels.Channel

/**
 * 右侧 ConstraintLayout 内容 Lambda
 */
@Composable
private fun GameItemRightConstraintLayoutContent(
    vo: GameInfoVo,
    start: MutableState<ConstraintSet?>,
    end: MutableState<ConstraintSet?>,
    scope: ConstraintLayoutScope,
    channel: Channel<ConstraintSet>,
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
) {
    contentTracker.value = Unit
    // Only an Unknown source is changed to Content; any other value already set is left as it is.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the references made on the previous pass, so createRef hands out the same sequence on
    // each recomposition.
    scope.reset()
    with(scope) {
        val iconStartIcon = createRef()

        // Branches are checked in order, so a game with both is_free() and is_hot() equal to 1
        // shows only the free tag.
        if (vo.is_free()==1){
            Column(modifier = Modifier.constrainAs(iconStartIcon){}.wrapContentSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                Image(
                    painterResource(R.mipmap.yxitem_tag_mfb),
                    null,
                    modifier = Modifier.width(48.dp),
                    contentScale = ContentScale.FillWidth
                )

                // The amount line appears only when free_desc exists and its amount is non-empty;
                // TextUtils.isEmpty treats a null amount as empty.
                if (vo.free_desc != null && !TextUtils.isEmpty(
                        vo.free_desc?.amount
                    )
                ) {
                    T5(
                        I18nHelper.getStr1(R.string.hc_fmt_daily_gift,vo.free_desc?.amount),
                        12f,
                        CMain
                    )
                }
            }
        }else if (vo.is_hot()==1){
            Image(
                painterResource(R.mipmap.gi_rewan),
                null,
                modifier = Modifier.width(48.dp).constrainAs(iconStartIcon){},
                contentScale = ContentScale.FillWidth
            )
        }else {
            // A hidden label or low discount leads to the fixed 58x26 box only for game_type 3 or
            // 9; other types emit nothing, leaving iconStartIcon unbound.
            if (vo.hide_discount_label == 1 || vo.isLowDiscount()) {
                if ( vo.game_type == 3 || vo.game_type == 9 ) {
                    Box(modifier = Modifier.width(58.dp).height(26.dp).background(color = CMain, shape = RCS).constrainAs(iconStartIcon){}, contentAlignment = Alignment.Center) {
                        T(I18nHelper.getStr(R.string.kaishiwan),13f, White, Modifier)
                    }
                }
            }else {
                // The tag image holds iconStartIcon so the discount row below can be linked to it.
                Image(painterResource(R.mipmap.yxitem_tag_jpyx), null, modifier = Modifier.width(60.dp).constrainAs(iconStartIcon){},contentScale = ContentScale.FillWidth)

                // The discount text sits under the tag image
                Row(modifier = Modifier.constrainAs(createRef()){
                    top.linkTo(iconStartIcon.bottom)
                    centerHorizontallyTo(iconStartIcon)
                }, verticalAlignment = Alignment.Bottom){
                    // The first discount part is set at 14f and the second at 11f with 1dp padding
                    // between them, bottom-aligned in the row.
                    T(
                        vo.shouldShowDiscount1(),
                        14f,
                        CMain,
                        Modifier,
                        true,
                    )


                    T(
                        vo.shouldShowDiscount2(),
                        11f,
                        CMain,
                        Modifier.padding(start = 1.dp),
                    )
                }
            }
        }
    }

    SideEffect {
        // The first pass seeds both constraint states, later passes are handed over through the channel
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // On the first pass both states get the same snapshot, so start and end are equal until a
        // later set arrives through the channel.
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            end.value = start.value
        } else {
            // trySend does not suspend, and its result is not checked here.
            channel.trySend(constraintSet)
        }
    }
}
