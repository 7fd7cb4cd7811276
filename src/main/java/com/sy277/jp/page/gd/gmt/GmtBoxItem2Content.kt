/*
 * Composes one row inside a ConstraintLayoutScope: a 48dp icon at the start, a title and a
 * subtitle beside it, and an 18dp arrow at the end. Each composition marks the content tracker and
 * rebuilds the references from a reset scope. After each composition succeeds, it clones the
 * scope's constraint state into a RawConstraintSet. The first set fills both the start and end
 * states, and any later set goes to the channel for a consumer elsewhere.
 */
package com.sy277.jp.page.gd.gmt

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1
import com.sy277.jp.c9

import kotlinx.coroutines.channels.Channel

@Composable
internal fun GmtBoxItem2Content(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    startSet: MutableState<RawConstraintSet?>,
    endSet: MutableState<RawConstraintSet?>,
    @DrawableRes icon: Int,
    @StringRes txt: Int,
    @StringRes txt2: Int,
) {
    contentTracker.value = Unit
    // The source is changed only while it is still Unknown, so a value set elsewhere is kept.
    if (compositionSource.value == CompositionSource.Unknown) compositionSource.value =
        CompositionSource.Content
    with(scope) {
        // This clears the constraints recorded by an earlier composition, so each pass describes
        // only the four children created below.
        reset()
        val (iv, tv, stv, iv2) = createRefs()
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(iv) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, 11.5.dp)
                }
                .size(48.dp)
        )
        // The title and subtitle both start 12.5dp after the icon. The title's top is pinned to
        // the icon's top and the subtitle's bottom to its bottom, so both texts fit within the
        // icon's 48dp height.
        T6(
            I18nHelper.getStr(txt),
            15.5f,
            c1,
            Modifier.constrainAs(tv) {
                top.linkTo(iv.top)
                start.linkTo(iv.end, 12.5.dp)
            }
        )
        T(
            I18nHelper.getStr(txt2),
            11.5f,
            c9,
            Modifier.constrainAs(stv) {
                bottom.linkTo(iv.bottom)
                start.linkTo(iv.end, 12.5.dp)
            }
        )
        Image(
            painter = painterResource(id = R.mipmap.detail_right),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(iv2) {
                    end.linkTo(parent.end, 11.5.dp)
                    // The arrow is centered on the icon rather than on the parent, which still
                    // lines it up with the row's middle because the icon is centered in the
                    // parent.
                    centerVerticallyTo(iv)
                }
                .size(18.dp)
        )
        SideEffect {
            run {
                // The first pass stores the constraint set; later passes send it to the channel.
                val constraintSet = RawConstraintSet(scope.containerObject.clone())
                // If either state is null, both get the same set. For example, the first pass sets
                // start = end = S1, and a later pass with S2 sends S2 to the channel and leaves
                // both states unchanged.
                if (startSet.value == null || endSet.value == null) {
                    startSet.value = constraintSet
                    endSet.value = startSet.value
                } else {
                    // trySend returns at once inside this non-suspending effect, and its result is
                    // not checked.
                    channel.trySend(constraintSet)
                }
            }
        }
    }
}
