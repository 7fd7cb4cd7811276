/*
 * Composes the body of the booking-success dialog's ConstraintLayout: a title, an icon, a
 * permission hint, a reminder line and a switch, each placed by constraint objects kept in
 * remember. Each call writes contentTracker, resets the scope and then recreates the refs, in that
 * order. The switch takes its checked value from checkedInlined. Its change handler,
 * ReverseToggleHandler, gets that same state object along with the context, gid, name and online
 * values. After composition, SideEffect runs ConstraintSetUpdater with the start and end states
 * and the channel.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1
import com.sy277.jp.c3
import com.sy277.jp.cff4f5b
import com.sy277.jp.cMain
import com.sy277.jp.white

import kotlinx.coroutines.channels.Channel

/**
 * 预约成功对话框 ConstraintLayout1 内容块
 */
internal class BookDialogSuccessConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val checkedInlined: MutableState<Boolean>,
    private val context: Context,
    private val gidInlined: Int,
    private val nameInlined: String,
    private val onlineInlined: Long
) {
    @Composable
    operator fun invoke() {
        // Writes contentTracker, which BookDialogSuccessConstraintLayout2 reads during measure, so
        // composing this content is linked to measuring it.
        contentTracker.value = Unit
        // Only the first pass changes the source, moving it from Unknown to Content; later passes
        // keep whatever value it then holds.
        if (compositionSource.value == CompositionSource.Unknown) compositionSource.value = CompositionSource.Content
        // Clears the scope's refs from the previous pass so the createRefs call below rebuilds
        // them on each composition instead of adding to them.
        scope.reset()
        with(scope) {
            // Four named refs are destructured here; the permission hint gets its own unnamed ref
            // from createRef.
            val (ref, ref2, ref3, ref4) = createRefs()
            T5(I18nHelper.getStr(R.string.hc_calendar_reminder), 15.5f, c1, Modifier.constrainAs(ref, remember { ParentStartTopConstraint }))
            // Scales the icon to fill a 14 dp height, and places it relative to the title; the
            // constraint is remembered again only when ref changes.
            Image(painter = painterResource(id = R.mipmap.book_tjtj), contentDescription = null, modifier = Modifier.height(Dp(14.0f)).constrainAs(ref3, remember(ref) { ConstrainAfterReference(ref) }), contentScale = ContentScale.FillHeight)
            // Constrained against both the icon and the title, so the remember key lists both
            // refs.
            T(I18nHelper.getStr(R.string.hc_need_calendar_perm), 11.5f, cff4f5b, Modifier.constrainAs(createRef(), remember(ref3, ref) { ConstrainAfterFirstReference(ref3, ref) }))
            T(I18nHelper.getStr(R.string.hc_push_before_launch), 11.5f, c3, Modifier.constrainAs(ref2, remember { ParentStartBottomConstraint }))
            val booleanValue: Boolean = checkedInlined.value
            // Rebuilt only when the context or the game values change, so recompositions caused by
            // toggling the switch reuse the same handler.
            val onCheckedChange = remember(context, gidInlined, nameInlined, onlineInlined) {
                ReverseToggleHandler(context, gidInlined, nameInlined, onlineInlined, checkedInlined)
            }
            val constrainAs = Modifier.constrainAs(ref4, remember { ParentEndCenteredConstraint })
            val switchDefaults = SwitchDefaults
            Switch(
                checked = booleanValue,
                onCheckedChange = onCheckedChange,
                modifier = constrainAs,
                colors = switchDefaults.colors(
                    checkedThumbColor = white,
                    checkedTrackColor = cMain,
                    checkedBorderColor = cMain,
                    uncheckedThumbColor = Color(4289374890L),
                    uncheckedTrackColor = white,
                    uncheckedBorderColor = Color(4289374890L)
                )
            )
            T("", 12.0f, c3, Modifier)
        }
        // Created once per scope and channel; SideEffect runs it after every successful
        // composition of this block.
        val effect = remember(scope, channel) {
            ConstraintSetUpdater(scope, start, end, channel)
        }
        SideEffect(effect)
    }
}
