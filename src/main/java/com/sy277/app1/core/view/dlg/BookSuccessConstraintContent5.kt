/*
 * Builds the reminder row inside a constraint-layout scope: a title, an icon chained after it, a
 * hint chained after the icon, a description at the bottom and a switch at the end edge. Each
 * recomposition writes the content tracker so a measure policy that reads it measures again. Any
 * change to the helpers made during composition is passed back through onHelpersChanged once the
 * composition is applied.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1
import com.sy277.jp.c3
import com.sy277.jp.cff4f5b
import com.sy277.jp.cMain
import com.sy277.jp.white

@Composable
fun ConstraintLayoutScope.BookSuccessConstraintContent5(
    contentTracker: MutableState<Unit>,
    onHelpersChanged: () -> Unit,
    checked: MutableState<Boolean>,
    context: Context,
    gid: Int,
    name: String,
    online: Long,
) {
    // Writing Unit is still a state write, so a measure pass that reads this tracker, as
    // BookSuccessMeasurePolicy does, becomes invalid after each recomposition.
    contentTracker.value = Unit
    // Taken before reset() and compared at the end, so a change in the helpers while this block
    // composes can be detected.
    val helpersHashCodeScoped = helpersHashCode
    reset()
    // Four named references come from createRefs(), while the hint below takes its own unnamed
    // reference from createRef().
    val (refMainTitle, refPushDescription, refArrow, refPushSwitch) = createRefs()
    T5(
        text = I18nHelper.getStr(R.string.hc_calendar_reminder),
        textSize = 15.5f,
        textColor = c1,
        modifier = Modifier
            .constrainAs(refMainTitle, ParentStartTopConstraint),
    )

    Image(
        painter = painterResource(R.mipmap.book_tjtj),
        contentDescription = null,
        modifier = Modifier
            .height(14.dp)
            .constrainAs(refArrow, ConstrainAfterReference(refMainTitle)),
        contentScale = ContentScale.FillHeight
    )
    // The hint is constrained against both the icon and the title, so it depends on both of them
    // having been placed.
    T(
        text = I18nHelper.getStr(R.string.hc_need_calendar_perm),
        textSize = 11.5f,
        textColor = cff4f5b,
        modifier = Modifier.constrainAs(createRef(), ConstrainAfterFirstReference(refArrow, refMainTitle)),
    )

    T(
        text = I18nHelper.getStr(R.string.hc_push_before_launch),
        textSize = 11.5f,
        textColor = c3,
        modifier = Modifier.constrainAs(refPushDescription, ParentStartBottomConstraint),
    )

    val enabled = checked.value
    // Keyed on the four values the handler is built from, so a new handler is made only when one
    // of them changes; checked is not a key, so the handler keeps the first state object it was
    // given.
    val onCheckedChange = remember(context, gid, name, online) {
        ReverseToggleHandler(context, gid, name, online, checked)
    }
    Switch(
        checked = enabled,
        onCheckedChange = onCheckedChange,
        modifier = Modifier.constrainAs(refPushSwitch, ParentEndCenteredConstraint),
        colors = SwitchDefaults.colors(
            checkedThumbColor = white,
            checkedTrackColor = cMain,
            checkedBorderColor = cMain,
            uncheckedThumbColor = Color(0xFFAAAAAA),
            uncheckedTrackColor = white,
            uncheckedBorderColor = Color(0xFFAAAAAA)
        )
    )

    T(text = "", textSize = 12f, textColor = c3, modifier = Modifier)
    // Helpers changed while composing: let the layout pick them up
    if (helpersHashCode != helpersHashCodeScoped) {
        // SideEffect defers the callback until after this composition is applied, instead of
        // running it while composing.
        SideEffect(onHelpersChanged)
    }
}
