package com.sy277.app2.jp.compounent

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.jp.RCS10B
import com.sy277.jp.white
import kotlinx.coroutines.channels.Channel

/**
 * Builds the banner image and, for a BannerVo with game info, a game overlay inside a
 * ConstraintLayoutScope, then captures the resulting constraints after composition.
 */
@Composable
fun BannerConstraintContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    pic: String,
    contentScale: ContentScale,
    needShowGame: Boolean,
    t: Any
) {
    contentTracker.value = Unit

    // Set the source only when none is recorded yet, so an earlier value is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    with(scope) {
        // Clears refs from the previous pass so createRef/createRefs below start fresh on every
        // recomposition.
        reset()
        NetImage(
            pic = pic, modifier = Modifier.fillMaxSize(),
            contentScale = contentScale
        )
        // With needShowGame false, a non-BannerVo item or null gameinfo, only the image is drawn.
        if (needShowGame && t is BannerVo) {
            t.gameinfo?.apply {
                // The 94dp strip runs from transparent at the top to nearly opaque at the bottom,
                // behind the 52dp icon that sits 10dp above the bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(94.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                0.01f to Color(0),
                                0.4f to Color(0x22000000),
                                0.45f to Color(0x99000000),
                                0.5f to Color(0xAA000000),
                                1.0f to Color(0xEE000000)
                            ),
                            shape = RCS10B
                        )
                        .constrainAs(createRef()) {
                            bottom.linkTo(parent.bottom)
                        }
                )
                val (icon, name1, name2, styles, enter) = createRefs()

                NetImage(
                    pic = gameicon.ifBlank { this@apply.gameicon2 },
                    modifier = Modifier.size(52.dp)
                        .constrainAs(icon) {
                            start.linkTo(parent.start, 7.dp)
                            bottom.linkTo(parent.bottom, 10.dp)
                        }
                )
                T5(
                    gamename_a, 15.5f, white,
                    Modifier
                        .constrainAs(name1) {
                            // name1 sits 5dp below the icon top, and name2 and styles sit 5dp
                            // above its bottom, so both text lines fit beside the 52dp icon.
                            top.linkTo(icon.top, 5.dp)
                            start.linkTo(icon.end, 7.dp)
                        }
                )

                T(
                    gamename_b ?: "", 11.5f, white,
                    Modifier
                        .constrainAs(name2) {
                            bottom.linkTo(icon.bottom, 5.dp)
                            start.linkTo(icon.end, 7.dp)
                        }
                )
                T(
                    genreStr, 11.5f, white,
                    Modifier.constrainAs(styles) {
                        bottom.linkTo(icon.bottom, 5.dp)
                        // Anchored to name2's end, so it moves with the width of the second name.
                        start.linkTo(name2.end, 10.dp)
                    }
                )

                Image(
                    painterResource(id = R.mipmap.gi_rewan),
                    null,
                    Modifier.height(33.dp).constrainAs(enter) {
                        top.linkTo(icon.top)
                        end.linkTo(parent.end, 16.dp)
                    },
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
    // Rebuilt only when scope or channel changes.
    val latestOnConstraintsChanged = remember(scope, channel) {
        fun() {
            // Cloned so a later reset or rebuild of the scope cannot change a set already handed
            // out.
            val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
            // The first pass only records the set; later passes push it through the channel.
            if (start.value != null && end.value != null) {
                channel.trySend(newConstraintSet)
            } else {
                start.value = newConstraintSet
                // On the first pass start and end hold the same set.
                end.value = start.value
            }
        }
    }
    // Runs only after a composition is applied.
    SideEffect(latestOnConstraintsChanged)
}
