/*
 * Draws a task's steps panel inside a Compose ConstraintLayout: a dot with a title, a tips button
 * at the end, a row of three icons joined by two arrows, labels under the icons and a note below
 * them. Content() resets the shared scope, makes references, and places each piece through a
 * constrainAs call. Each call takes its rules from a small function object, and several of those
 * objects take earlier references as anchors. Moving one piece therefore means editing its object
 * and any object that takes its reference. After each composition a SideEffect either stores the
 * scope in start and end or sends it on the channel.
 */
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
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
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
 * All seven fields come from the caller and are shared with it; the class keeps no state of its
 * own, so Content() reads and writes the caller's states, scope and channel directly.
 */
internal class GameTaskStepsConstraintLayout(private val contentTracker: MutableState<Unit?>, private val compositionSource: Ref<CompositionSource?>, private val scope: ConstraintLayoutScope, private val channel: Channel<Any?>, private val start: MutableState<Any?>, private val end: MutableState<Any?>, private val ctx: Context) {
    @Composable
    fun Content() {
        contentTracker.value = Unit
        // The tracker gets Unit on every composition, but the source moves only from Unknown to
        // Content; any other value already there is left as it is.
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clearing the scope before any createRefs or createRef call lets each recomposition
        // rebuild its references from scratch and in the same order.
        scope.reset()
        // refs1 is the dot, refs2 to refs6 the icons and arrows of the row, and refs7 and refs8
        // the two lines of the first label; pieces that nothing anchors to get a fresh createRef()
        // instead.
        val (refs1, refs2, refs3, refs4, refs5, refs6, refs7, refs8) = scope.createRefs()
        // constrainAs is a member extension of the layout scope, hence with(scope); the dot is a
        // 9dp circle.
        val modifier = with(scope) { Modifier.constrainAs(refs1, StepDotConstraints) }
            .size(9.dp)
            .background(
                cff4f5b,
                CircleShape
            )
        Box(modifier)
        val titleModifier: Modifier = with(scope) { Modifier.constrainAs(createRef(), StepTitleConstraints(refs1)) }
        T5(stringResource(R.string.rwlc), 15.5f, c3, titleModifier)
        val tipConstrained: Modifier = with(scope) { Modifier.constrainAs(createRef(), StepTipConstraints(refs1)) }
        // The tips button is a fixed 58dp by 22dp box; the same shape value goes to background and
        // to the 0.5dp border, so both follow one outline.
        val tipModifier: Modifier = tipConstrained
            .width(58.dp)
            .height(22.dp)
            .background(white, RCS)
            .border(
                0.5f.dp,
                cff4f5b,
                RCS
            )
        // Clicks go to StepTipClick, which builds a new SwTipsDialog from the held Context on
        // every click.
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
        // Each icon is 33.5dp square, so with the two 90dp arrows the row needs 3 × 33.5 + 2 × 90
        // = 280.5dp of width.
        val downloadModifier = with(scope) { Modifier.constrainAs(refs2, DownloadIconConstraints(refs1)) }
        Image(
            downloadPainter,
            contentDescription = null,
            modifier = downloadModifier
                .size(33.5f.dp)
        )
        val firstArrowPainter: Painter = painterResource(R.mipmap.swinfo_arrow)
        val firstArrowModifier: Modifier = with(scope) { Modifier.constrainAs(refs3, FirstArrowConstraints(refs1)) }
        // The outer 15dp padding makes the arrow take 15 + 60 + 15 = 90dp of layout width; the
        // inner 14dp padding leaves 60 − 28 = 32dp, which FillWidth fills with the image, centred
        // in a 36dp-high box.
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
        val secondArrowPainter: Painter = painterResource(R.mipmap.swinfo_arrow)
        val secondArrowModifier: Modifier = with(scope) { Modifier.constrainAs(refs5, SecondArrowConstraints(refs1)) }
        // Same sizes as the first arrow, so both gaps between icons stay equal.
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
        // The first label hangs off the first icon, and the second line and the note hang off this
        // label, so moving it moves all of them.
        val downloadLabelModifier = with(scope) { Modifier.constrainAs(refs7, DownloadLabelConstraints(refs2)) }
        T5(stringResource(R.string.xzb), 11.5f, c3, downloadLabelModifier)
        val secondLabelModifier: Modifier = with(scope) { Modifier.constrainAs(refs8, SecondLabelConstraints(refs7, refs2)) }
        T5(stringResource(R.string.cjyxjs), 11.5f, c3, secondLabelModifier)
        // The third and fourth labels take both lines of the first label to sit level with that
        // two-line block, and take the ok and card icons to centre under them.
        val thirdLabelModifier: Modifier = with(scope) { Modifier.constrainAs(createRef(), ThirdLabelConstraints(refs7, refs8, refs4)) }
        T5(stringResource(R.string.wcrw), 11.5f, c3, thirdLabelModifier)
        val fourthLabelModifier: Modifier = with(scope) { Modifier.constrainAs(createRef(), FourthLabelConstraints(refs7, refs8, refs6)) }
        T5(stringResource(R.string.lqjl), 11.5f, c3, fourthLabelModifier)
        // The note's start follows the second line, which starts where the first line does, so the
        // note starts 2dp in from the first icon's start.
        val noteModifier = with(scope) { Modifier.constrainAs(createRef(), NoteConstraints(refs8)) }
        T5(stringResource(R.string.zgmdxhwfcyswhd), 11.5f, cff4f5b, noteModifier)
        // SideEffect runs only after a composition succeeds, so the scope it hands on holds this
        // pass's constraints.
        SideEffect(GameTaskStepsEffect(scope, start, end, channel))
    }

}

/** The steps' dot: 12.5dp in from the start, 6dp below the top. */
internal object StepDotConstraints : (ConstrainScope) -> Unit {
    /**
     * The dot is the only piece tied to the parent's top, so every vertical position in the panel
     * follows from this 6dp.
     */
    override fun invoke(s: ConstrainScope) = with(s) {
        start.linkTo(parent.start, 12.5.dp)
        top.linkTo(parent.top, 6.dp)
    }
}

/** The title, after the dot and level with it. */
internal class StepTitleConstraints(private val dot: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Centring on the dot keeps the title level with it, whatever the title's own height.
     */
    override fun invoke(s: ConstrainScope) = with(s) {
        start.linkTo(dot.end, 5.5.dp)
        centerVerticallyTo(dot)
    }
}

/** The tips button, level with the dot at the end. */
internal class StepTipConstraints(private val dot: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Only the end and the vertical centre are set, so the button's place doesn't depend on the
     * title.
     */
    override fun invoke(s: ConstrainScope) = with(s) {
        centerVerticallyTo(dot)
        end.linkTo(parent.end, 12.5.dp)
    }
}

/** The tips button's click: the tips dialog. */
internal class StepTipClick(private val ctx: Context) : () -> Unit {
    override fun invoke() = SwTipsDialog(ctx).showDialog()
}

/** An icon or arrow of the steps' row, 20dp below the dot. */
internal open class StepRowConstraints(private val dot: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * All five row pieces share this link: with the dot at 6dp and 9dp tall, their tops sit 6 + 9
     * + 20 = 35dp below the parent's top.
     */
    override fun invoke(s: ConstrainScope) = with(s) { top.linkTo(dot.bottom, 20.dp) }
}

/** The first icon of the row, 26dp in from the start. */
internal class DownloadIconConstraints(dot: ConstrainedLayoutReference) : StepRowConstraints(dot) {
    override fun invoke(s: ConstrainScope) {
        // super.invoke sets the shared top link first, and the start link is added on top of it.
        super.invoke(s)
        s.start.linkTo(s.parent.start, 26.dp)
    }
}

/**
 * The middle pieces add nothing to the shared top link; their horizontal places come from the
 * packed chain alone.
 */
internal class FirstArrowConstraints(dot: ConstrainedLayoutReference) : StepRowConstraints(dot)

internal class OkIconConstraints(dot: ConstrainedLayoutReference) : StepRowConstraints(dot)

internal class SecondArrowConstraints(dot: ConstrainedLayoutReference) : StepRowConstraints(dot)

/** The last icon of the row, 26dp in from the end. */
internal class CardIconConstraints(dot: ConstrainedLayoutReference) : StepRowConstraints(dot) {
    override fun invoke(s: ConstrainScope) {
        super.invoke(s)
        s.end.linkTo(s.parent.end, 26.dp)
    }
}

/** The first line of the first icon's label. */
internal class DownloadLabelConstraints(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * With the icon's top at 35dp and its height at 33.5dp, this line's top lands at 35 + 33.5 + 4
     * = 72.5dp.
     */
    override fun invoke(s: ConstrainScope) = with(s) {
        top.linkTo(icon.bottom, 4.dp)
        start.linkTo(icon.start, 2.dp)
    }
}

/** The second line of the first icon's label, under the first line. */
internal class SecondLabelConstraints(private val first: ConstrainedLayoutReference, private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * No margins, so this line starts right at the first line's bottom and at the same start.
     */
    override fun invoke(s: ConstrainScope) = with(s) {
        top.linkTo(first.bottom)
        start.linkTo(first.start)
    }
}

/** A one-line label centred against the two-line label and under its own icon. */
internal open class CentredLabelConstraints(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
    private val icon: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Linking top and bottom to the block's outer edges centres a single line within the height of
     * the two-line label, so all three labels read as one row.
     */
    override fun invoke(s: ConstrainScope) = with(s) {
        top.linkTo(first.top)
        bottom.linkTo(second.bottom)
        centerHorizontallyTo(icon)
    }
}

internal class ThirdLabelConstraints(first: ConstrainedLayoutReference, second: ConstrainedLayoutReference, icon: ConstrainedLayoutReference) :
    CentredLabelConstraints(first, second, icon)

internal class FourthLabelConstraints(first: ConstrainedLayoutReference, second: ConstrainedLayoutReference, icon: ConstrainedLayoutReference) :
    CentredLabelConstraints(first, second, icon)

/** The note under the labels. */
internal class NoteConstraints(private val second: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * The 4dp gap is measured from the second line's bottom, which is also where the centred
     * labels' vertical span ends.
     */
    override fun invoke(s: ConstrainScope) = with(s) {
        top.linkTo(second.bottom, 4.dp)
        start.linkTo(second.start)
    }
}

/** After each composition of the steps: keeps their first constraints, then asks for a new layout. */
internal class GameTaskStepsEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val channel: Channel<Any?>,
) : () -> Unit {
    override fun invoke() {
        // If either state is null, both get the same scope; only once both hold a value does a
        // later pass send instead, so clearing either one makes the next pass store again.
        if (start.value == null || end.value == null) {
            start.value = scope
            end.value = scope
        } else {
            // trySend doesn't suspend, so it can run inside this non-suspending effect; its result
            // isn't read.
            channel.trySend(scope)
        }
    }
}
