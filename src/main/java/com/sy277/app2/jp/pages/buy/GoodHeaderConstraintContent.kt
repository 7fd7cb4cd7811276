/*
 * Builds the content of a ConstraintLayout for the goods header: an image pinned at the start, the
 * product name after it, the price pinned at the end, and a "¥" sign just before the price. Each
 * composition assigns the content tracker, sets the composition source if none is known yet, and
 * then rebuilds its references in the given scope. After the layout is composed, a remembered
 * ConstraintSetCapture receives the scope, the start and end state holders and the channel, so the
 * constraint sets can be captured.
 */
package com.sy277.app2.jp.pages.buy

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.sy277.app.R
import com.sy277.app2.jp.compounent.ConstraintSetCapture
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.c2

import kotlinx.coroutines.channels.Channel

internal class GoodHeaderConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val startState: MutableState<RawConstraintSet?>,
    private val endState: MutableState<RawConstraintSet?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // An existing source is kept; only the Unknown source is replaced with Content.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        with(scope) {
            // Clearing the scope before createRefs lets each recomposition start again from the
            // same references instead of adding new ones.
            reset()
            val (ra, rb, rc, rd) = createRefs()
            Image(
                modifier = Modifier
                    .constrainAs(ra) {
                        start.linkTo(parent.start, margin = 10.dp)
                        centerVerticallyTo(parent)
                    }
                    .size(39.dp),
                painter = painterResource(id = R.drawable.plus_diamond),
                contentDescription = null
            )

            TB(
                modifier = Modifier
                    .constrainAs(rb) {
                        centerVerticallyTo(parent)
                        // Placing the product name 5dp after the image's end keeps it beside the
                        // image whatever width the image has.
                        start.linkTo(ra.end, margin = 5.dp)
                    },
                text = JPBuyActivity.product, color = c2, fontSize = 16f
            )

            TB(
                modifier = Modifier
                    .constrainAs(rc) {
                        centerVerticallyTo(parent)
                        end.linkTo(parent.end, margin = 10.dp)
                    },
                text = "${JPBuyActivity.rmb}", color = Color(0xFFE59B37), fontSize = 24f
            )

            T5(
                modifier = Modifier.constrainAs(rd) {
                    end.linkTo(rc.start, margin = 2.dp)
                    // Matching baselines puts the 14sp sign on the same text line as the 24sp
                    // price, although the two font sizes differ.
                    baseline.linkTo(rc.baseline)
                },
                text = "¥", color = Color(0xFFE59B37), fontSize = 14f
            )
            // SideEffect runs after each successful composition; remember keeps one capture object
            // for as long as scope and channel stay the same.
            SideEffect(
                remember(scope, channel) { ConstraintSetCapture(scope, startState, endState, channel) }
            )
        }
    }
}
