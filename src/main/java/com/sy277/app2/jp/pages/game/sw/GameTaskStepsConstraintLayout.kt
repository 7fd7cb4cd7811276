package com.sy277.app2.jp.pages.game.sw

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.RCS
import com.sy277.jp.c3
import com.sy277.jp.cff4f5b
import com.sy277.jp.white
import com.sy277.jp.ext.click
import kotlinx.coroutines.channels.Channel

/**
 * Composes the task-steps block into an already created ConstraintLayoutScope; all children are
 * placed through refs from that scope.
 */
internal class GameTaskStepsConstraintLayout(private val contentTracker: MutableState<Unit?>, private val compositionSource: Ref<CompositionSource?>, private val scope: ConstraintLayoutScope, private val channel: Channel<Any?>, private val start: MutableState<Any?>, private val end: MutableState<Any?>, private val ctx: Context) {
    @Composable
    fun Content() {
        // Writing this state on every composition tells its readers that the content was
        // recomposed.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; any other source is kept.
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs from the previous pass so createRefs hands out the same ids on each
        // recomposition instead of adding new ones.
        scope.reset()
        // refs1 is the dot that anchors the title, tip and icon row; refs2 to refs6 form the
        // chain, and refs7 and refs8 are labels that later labels align to.
        val (refs1, refs2, refs3, refs4, refs5, refs6, refs7, refs8) = scope.createRefs()
        val modifier = with(scope) { Modifier.constrainAs(refs1, StepDotConstraints) }
            .size(9.dp)
            .background(
                cff4f5b,
                CircleShape
            )
        Box(modifier)
        // Elements that no other constraint points to get a throwaway createRef().
        val titleModifier: Modifier = with(scope) { Modifier.constrainAs(createRef(), StepTitleConstraints(refs1)) }
        T5(stringResource(R.string.rwlc), 15.5f, c3, titleModifier)
        val tipConstrained: Modifier = with(scope) { Modifier.constrainAs(createRef(), StepTipConstraints(refs1)) }
        val tipModifier: Modifier = tipConstrained
            .width(58.dp)
            .height(22.dp)
            .background(white, RCS)
            .border(
                0.5f.dp,
                cff4f5b,
                RCS
            )
        Box(
            modifier = tipModifier.click(StepTipClick(ctx)), contentAlignment = Alignment.Center
        ) {
            T5(
                stringResource(R.string.wenxintishi),
                11.5f,
                cff4f5b
            )
        }
        // Step icons and the arrows between them form one packed row
        scope.createHorizontalChain(refs2, refs3, refs4, refs5, refs6, chainStyle = ChainStyle.Packed)
        val downloadPainter: Painter = painterResource(R.mipmap.swinfo_download)
        val downloadModifier = with(scope) { Modifier.constrainAs(refs2, DownloadIconConstraints(refs1)) }
        Image(
            downloadPainter,
            contentDescription = null,
            modifier = downloadModifier
                .size(33.5f.dp)
        )
        val firstArrowPainter: Painter = painterResource(R.mipmap.swinfo_arrow)
        val firstArrowModifier: Modifier = with(scope) { Modifier.constrainAs(refs3, FirstArrowConstraints(refs1)) }
        // The padding outside the width adds to it and the padding inside takes from it, so the
        // slot is 15+60+15 = 90dp wide and the arrow draws in 60-14-14 = 32dp, scaled to that
        // width.
        Image(
            firstArrowPainter,
            contentDescription = null,
            modifier = firstArrowModifier
                .padding(
                    horizontal = 15.dp
                )
                .width(60.dp)
                .padding(
                    horizontal = 14.dp
                )
                .height(36.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth
        )
        val okPainter: Painter = painterResource(R.mipmap.swinfo_ok)
        val okModifier = with(scope) { Modifier.constrainAs(refs4, OkIconConstraints(refs1)) }
        Image(
            okPainter,
            contentDescription = null,
            modifier = okModifier
                .size(33.5f.dp)
        )
        // Same 90dp slot as the first arrow, so both gaps in the chain match.
        val secondArrowPainter: Painter = painterResource(R.mipmap.swinfo_arrow)
        val secondArrowModifier: Modifier = with(scope) { Modifier.constrainAs(refs5, SecondArrowConstraints(refs1)) }
        Image(
            secondArrowPainter,
            contentDescription = null,
            modifier = secondArrowModifier
                .padding(
                    horizontal = 15.dp
                )
                .width(60.dp)
                .padding(
                    horizontal = 14.dp
                )
                .height(36.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth
        )
        val cardPainter: Painter = painterResource(R.mipmap.swinfo_card)
        val cardModifier = with(scope) { Modifier.constrainAs(refs6, CardIconConstraints(refs1)) }
        Image(
            cardPainter,
            contentDescription = null,
            modifier = cardModifier
                .size(33.5f.dp)
        )
        val downloadLabelModifier = with(scope) { Modifier.constrainAs(refs7, DownloadLabelConstraints(refs2)) }
        T5(stringResource(R.string.xzb), 11.5f, c3, downloadLabelModifier)
        val secondLabelModifier: Modifier = with(scope) { Modifier.constrainAs(refs8, SecondLabelConstraints(refs7, refs2)) }
        T5(stringResource(R.string.cjyxjs), 11.5f, c3, secondLabelModifier)
        // The third and fourth labels take refs7 and refs8 along with their icon, so they line up
        // with the first two labels.
        val thirdLabelModifier: Modifier = with(scope) { Modifier.constrainAs(createRef(), ThirdLabelConstraints(refs7, refs8, refs4)) }
        T5(stringResource(R.string.wcrw), 11.5f, c3, thirdLabelModifier)
        val fourthLabelModifier: Modifier = with(scope) { Modifier.constrainAs(createRef(), FourthLabelConstraints(refs7, refs8, refs6)) }
        T5(stringResource(R.string.lqjl), 11.5f, c3, fourthLabelModifier)
        val noteModifier = with(scope) { Modifier.constrainAs(createRef(), NoteConstraints(refs8)) }
        T5(stringResource(R.string.zgmdxhwfcyswhd), 11.5f, cff4f5b, noteModifier)
        // Runs after every successful composition, handing the scope and the start and end states
        // to the effect.
        SideEffect(GameTaskStepsEffect(scope, start, end, channel))
    }

}
