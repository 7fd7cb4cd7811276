/*
 * Lays out six children in one ConstraintLayoutScope: a shield image, a back box wired to
 * SmrzScreenFinishAction, a title, a subtitle, an auth form card and, only when mainlandDelegate
 * is true, an info card below that form. On each composition the code resets the scope, creates
 * the references in a fixed order and attaches a constraint block to each child. The title hangs
 * below the back box and the subtitle below the title. After composition, a SideEffect hands the
 * scope, the start and end states and the channel to ConstraintLayoutSetUpdate.
 */
package com.sy277.app2.jp.pages.smrz

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.page.gd.detail.ConstraintLayoutSetUpdate
import com.sy277.jp.ext.click

import kotlinx.coroutines.channels.Channel

/**
 * Content of the real-name authentication screen's ConstraintLayout.
 */
internal class SmrzScreenConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val activity: Activity?,
    private val vm: SmrzVM,
    private val mainlandDelegate: MutableState<Boolean>,
) {
    /**
     * This reads mainlandDelegate.value during composition, so a change to that state recomposes
     * this content. That swaps the subtitle text and adds or drops the info card.
     */
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Sets the source to Content only if nothing has set it yet, so a source already recorded
        // is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Resets the scope before createRefs so that each pass takes its references from a clean
        // scope instead of adding to the ones from the last pass.
        scope.reset()
        val constrainedLayoutReferences = scope.createRefs()
        // The destructuring order decides which reference each child gets, so reordering these
        // lines changes which constraint block binds to which element.
        val back = constrainedLayoutReferences.component1()
        val title = constrainedLayoutReferences.component2()
        val subtitle = constrainedLayoutReferences.component3()
        val shield = constrainedLayoutReferences.component4()
        val form = constrainedLayoutReferences.component5()
        val infoForm = constrainedLayoutReferences.component6()

        // Pinned 52dp below the parent's top at the end edge and sized 163 by 141dp (145 minus 4).
        Image(
            painter = painterResource(id = R.drawable.smrz_shield),
            contentDescription = null,
            modifier = with(scope) { Modifier.constrainAs(shield, SmrzScreenShieldConstraints::invoke) }
                .width(width = 163.dp)
                .height(height = 145.dp - 4.dp),
        )

        // Remembered per activity, so the handler is rebuilt only when the activity changes. A
        // null activity makes the action do nothing.
        val finishAction = remember(activity) { SmrzScreenFinishAction(activity) }
        // The 48dp box (36 plus 12) has 12dp padding on every side, which leaves 24dp for the icon
        // that fills it.
        Box(
            modifier = with(scope) { Modifier.click(finishAction::invoke).constrainAs(back, SmrzScreenBackConstraints::invoke) }
                .size(size = 36.dp + 12.dp)
                .padding(all = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.mipmap.back_white),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }

        // Keyed on the back reference because the title is placed 2dp below it.
        val titleConstraints = remember(back) { SmrzScreenTitleConstraints(back) }
        Text(
            text = I18nHelper.getStr(R.string.hc_real_name_auth),
            modifier = with(scope) { Modifier.constrainAs(title, titleConstraints::invoke) },
            color = Color.White,
            fontSize = 23.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 23.sp,
        )

        // Keyed on the title reference because the subtitle sits 5dp below the title.
        val subtitleConstraints = remember(title) { SmrzScreenSubtitleConstraints(title) }
        Text(
            text = I18nHelper.getStr(if (mainlandDelegate.value) R.string.hc_smrz_require_law else R.string.hc_smrz_require_pay),
            modifier = with(scope) { Modifier.constrainAs(subtitle, subtitleConstraints::invoke) },
            color = Color(0xFFF5F5F5),
            fontSize = 12.5.sp,
            lineHeight = 12.5.sp,
        )

        AuthFormCard(
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref = form,
                    constrainBlock = SmrzTopConstraint()::invoke,
                )
            },
            vm = vm,
        )

        // The infoForm reference is created on every pass but gets a child only when this
        // condition holds.
        if (mainlandDelegate.value) {
            val infoFormConstraints = remember(form) { SmrzBelowConstraint(form) }
            InfoFormCard(
                modifier = with(scope) { Modifier.constrainAs(infoForm, infoFormConstraints::invoke) },
            )
        }
        // Remembered per scope and channel, and run by SideEffect after every successful
        // composition of this content.
        val sideEffect = remember(scope, channel) { ConstraintLayoutSetUpdate(scope, start, end, channel) }
        SideEffect(effect = sideEffect)
    }
}
