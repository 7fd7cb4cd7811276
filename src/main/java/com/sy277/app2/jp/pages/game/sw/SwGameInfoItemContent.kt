/*
 * Draws one game-task card inside a ConstraintLayout: a banner across the top, a white rounded
 * panel along the bottom, the game icon overlapping both, the game names, a remaining-days line, a
 * divider and the task's time range. The class only holds the layout scope, the shared states and
 * the data handed to it. Content() records the composition in the shared state and resets the
 * scope. It then declares every child with its constraints and, once composition succeeds,
 * publishes the scope through start/end or the channel.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.Cc3c2c2
import com.sy277.jp.Ce82d2d
import com.sy277.jp.C3
import com.sy277.jp.C6
import com.sy277.jp.RCS14T
import com.sy277.jp.RCS16
import com.sy277.jp.White

import kotlinx.coroutines.channels.Channel

/**
 * Texts and images fall back to an empty string whenever vo is null, so the card still lays out
 * without game data.
 */
internal class SwGameInfoItemContent(
  private val contentTracker: MutableState<Unit>,
  private val compositionSource: Ref<CompositionSource>,
  private val scope: ConstraintLayoutScope,
  private val channel: Channel<ConstraintLayoutScope>,
  private val start: MutableState<ConstraintLayoutScope?>,
  private val end: MutableState<ConstraintLayoutScope?>,
  private val vo: GameInfoVo?,
  private val task: SwDataItem,
  private val lessDay: String
) {

  @Composable()
  @UiComposable()
  fun Content() {
    contentTracker.value = Unit
    // Only the Unknown value is replaced, and any source already set is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    // Clearing the scope before createRefs lets each recomposition receive the same fresh set of
    // references.
    scope.reset()

    with(scope) {
      val (banner, icon, bg, extra, name, subName, lessDayText, reward, coin, line, time) = createRefs()

      NetImage(
        vo?.banner_pic ?: "",
        Modifier
          .background(C3)
          .constrainAs(banner) {
            // Both branches pin the banner to the parent's top with no margin, whether or not
            // rewardLog has entries.
            if (task.rewardLog.isNotEmpty()) {
              top.linkTo(parent.top, 0.dp)
            } else {
              top.linkTo(parent.top)
            }
          }
          .fillMaxWidth()
          .height(160.dp),
        0,
        ContentScale.FillWidth
      )

      // Because children are drawn in declaration order, this panel covers the banner wherever the
      // two overlap.
      Box(
        Modifier
          .constrainAs(bg) {
            bottom.linkTo(parent.bottom)
          }
          .fillMaxWidth()
          .height(111.dp)
          .background(White, RCS14T)
      )

      NetImage(
        vo?.gameicon ?: "",
        Modifier
          .constrainAs(icon) {
            start.linkTo(parent.start, 11.5.dp)
            // The 44.dp offset matches the divider's, so the icon's bottom rests on the divider.
            // At 79.dp tall, its top is 123.dp above the parent's bottom, 12.dp above the 111.dp
            // panel.
            bottom.linkTo(parent.bottom, 44.dp)
          }
          .size(79.dp)
          .border(2.dp, White, RCS16),
        16
      )

      T6(
        vo?.gamename_a ?: "",
        15.5f,
        C3,
        Modifier.constrainAs(name) {
          top.linkTo(bg.top, 6.dp)
          start.linkTo(icon.end, 9.5.dp)
        }
      )

      val gamename_b = vo?.gamename_b ?: ""
      // A name made only of whitespace counts as blank and takes the empty branch.
      if (gamename_b.isNotBlank()) {
        T(
          gamename_b,
          10f,
          C6,
          Modifier
            .widthIn(max = 200.dp)
            .constrainAs(subName) {
              top.linkTo(name.bottom)
              start.linkTo(icon.end, 9.5.dp)
            }
        )
      } else {
        // The empty text keeps subName constrained, anchored at the icon's top.
        T(
          "",
          11.5f,
          C6,
          Modifier.constrainAs(subName) {
            top.linkTo(icon.top)
            start.linkTo(icon.end, 9.5.dp)
          }
        )
      }

      Text(
        I18nHelper.getStr1(R.string.syxtjs, lessDay),
        Modifier.constrainAs(lessDayText) {
          bottom.linkTo(icon.bottom)
          start.linkTo(icon.end, 9.5.dp)
        },
        color = Ce82d2d,
        fontSize = 11.5.sp
      )

      Image(
        painterResource(R.mipmap.sw_coin),
        null,
        Modifier
          .constrainAs(coin) {
            top.linkTo(reward.top)
            bottom.linkTo(reward.bottom)
            end.linkTo(reward.start)
          }
          .size(16.dp)
      )

      Box(
        Modifier
          .constrainAs(line) {
            bottom.linkTo(parent.bottom, 44.dp)
          }
          .padding(horizontal = 11.5.dp, vertical = 0.dp)
          .fillMaxWidth()
          .height(0.5.dp)
          .background(Cc3c2c2)
      )

      T5(
        I18nHelper.getStr1(R.string.rwsj, task.startTime, task.endTime),
        11f,
        C6,
        Modifier.constrainAs(time) {
          // Linked both below the divider and to the parent's bottom, the time text is centred
          // vertically in the 44.dp strip.
          bottom.linkTo(parent.bottom)
          top.linkTo(line.bottom)
          start.linkTo(parent.start, 11.5.dp)
        }
      )
    }

    SideEffect {
      // The first pass seeds both ends; later passes hand the scope on for animation.
      if (start.value == null || end.value == null) {
        start.value = scope
        end.value = scope
      } else {
        // trySend returns its result instead of suspending, so a send that fails is dropped
        // silently.
        channel.trySend(scope)
      }
    }
  }
}
