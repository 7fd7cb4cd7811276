/*
 * Lays out a role's details as four label rows inside a ConstraintLayout scope, with each row's
 * value placed beside its label. Labels come from string resources and are stacked in one packed
 * vertical chain. Values are read from the SwRole. Each composition first updates contentTracker
 * and compositionSource, then resets the scope before it creates any references. A remembered
 * GameRoleInfoSideEffect runs after every composition: on the first pass it fills the start and
 * end states, and on later passes it signals the channel.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.c6
import com.sy277.jp.c9
import kotlinx.coroutines.channels.Channel

@Composable
internal fun GameRoleInfoConstraints(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Unit>,
    start: MutableState<Any?>,
    end: MutableState<Any?>,
    role: SwRole
) {
    contentTracker.value = Unit
    // Only the first composition moves the source from Unknown to Content; any other value is left
    // unchanged.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the references and constraints from the previous pass, so the refs created below
    // start from a clean set on each composition.
    scope.reset()
    with(scope) {
        val (accountLabel, spareRef1, roleLabel, powerLabel, levelLabel, spareRef2, spareRef3, spareRef4, spareRef5) = createRefs()
        // The packed chain sets the vertical positions of the four labels, so each label's own
        // constraints only need to set its start edge.
        createVerticalChain(
            accountLabel,
            roleLabel,
            powerLabel,
            levelLabel,
            chainStyle = ChainStyle.Packed
        )
        // The 4.3dp vertical padding on each label sets the spacing between rows inside the packed
        // chain, and every label starts 13dp from the parent.
        T(
            text = stringResource(id = R.string.zh),
            fontSize = 13.5f,
            color = c9,
            modifier =
            Modifier
                .padding(vertical = 4.3.dp)
                .constrainAs(accountLabel) {
                    this.start.linkTo(parent.start, 13.dp)
                }
        )

        T(
            text = stringResource(id = R.string.js),
            fontSize = 13.5f,
            color = c9,
            modifier =
            Modifier
                .padding(vertical = 4.3.dp)
                .constrainAs(roleLabel) {
                    this.start.linkTo(parent.start, 13.dp)
                }
        )

        T(
            text = stringResource(id = R.string.zl),
            fontSize = 13.5f,
            color = c9,
            modifier = Modifier
                .padding(vertical = 4.3.dp)
                .constrainAs(powerLabel) {
                    this.start.linkTo(parent.start, 13.dp)
                }
        )

        T(
            text = stringResource(id = R.string.dj),
            fontSize = 13.5f,
            color = c9,
            modifier =
            Modifier
                .padding(vertical = 4.3.dp)
                .constrainAs(levelLabel) {
                    this.start.linkTo(parent.start, 13.dp)
                }
        )

        // Each value gets its own fresh reference. It is centred on its label and starts 6dp after
        // that label's end, so values line up in a column only when the labels have equal width.
        T(
            text = role.roleid,
            fontSize = 13.5f,
            color = c6,

            modifier =
            Modifier.constrainAs(createRef()) {
                centerVerticallyTo(accountLabel)
                this.start.linkTo(accountLabel.end, 6.dp)
            }
        )

        T(
            text = role.rolename,
            fontSize = 13.5f,
            color = c6,
            modifier = Modifier.constrainAs(createRef()) {
                centerVerticallyTo(roleLabel)
                this.start.linkTo(roleLabel.end, 6.dp)
            }
        )

        T(
            text = role.getPower(),
            fontSize = 13.5f,
            color = c6,
            modifier = Modifier.constrainAs(createRef()) {
                centerVerticallyTo(powerLabel)
                this.start.linkTo(powerLabel.end, 6.dp)
            }
        )

        // The level text is formatted from R.string.j, with role.rolelevel as the argument.
        T(
            text = stringResource(id = R.string.j, role.rolelevel),
            fontSize = 13.5f,
            color = c6,
            modifier =
            Modifier
                .constrainAs(createRef()) {
                    centerVerticallyTo(levelLabel)
                    this.start.linkTo(levelLabel.end, 6.dp)
                }
        )

        // Because the callback is remembered on scope and channel, the same object is reused until
        // one of those changes. SideEffect runs it after each composition that is applied.
        SideEffect(
            remember(scope, channel) {
                GameRoleInfoSideEffect(
                    scope,
                    start,
                    end,
                    channel
                )
            }
        )
    }
}

/** After each composition of the role block: keeps its first constraints, then asks for a new layout. */
internal class GameRoleInfoSideEffect(
    val scope: ConstraintLayoutScope,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val channel: Channel<Unit>,
) : () -> Unit {
    /**
     * On the first run, start and end are null, so both are set to scope and nothing is sent.
     * Every later run sends Unit through trySend, which does not suspend, and its result is
     * ignored.
     */
    override fun invoke() {
        // If only one of the two states is null, both are still overwritten with scope.
        if (start.value == null || end.value == null) {
            start.value = scope
            end.value = scope
        } else {
            channel.trySend(Unit)
        }
    }
}
