package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.C80
import com.sy277.jp.CC
import com.sy277.jp.CFF5342
import com.sy277.jp.ext.click

class SearchConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val vm: SearchVM,
    private val deleteState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Writing this state tells whatever reads contentTracker that the content was recomposed,
        // so the constraints declared below can be applied again.
        contentTracker.value = Unit
        // Read before reset() so the comparison at the end only reflects helpers created during
        // this composition.
        val helpersHashCode = scope.helpersHashCode
        // Clears refs and helpers from the previous composition so createRefs() starts fresh and
        // stale ones do not pile up.
        scope.reset()
        with(scope) {
            // All five refs are created every time, but only the active branch constrains its own
            // refs. ivDeleteRef is unused while deleting, and the other three are unused
            // otherwise.
            val (historyRef, ivDeleteRef, lbDeleteAllRef, lineRef, deleteIcoRef) = createRefs()
            T(
                text = I18nHelper.getStr(R.string.code_68a823e2),
                fontSize = 15f,
                color = C2,
                modifier = Modifier.constrainAs(historyRef) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                },
                bold = true,
            )
            // While true, a clear-all label, a divider and a leave-delete-mode label replace the
            // single icon.
            if (deleteState.value) {
                T(
                    text = I18nHelper.getStr(R.string.code_68a823e3),
                    color = C80,
                    modifier = Modifier.constrainAs(lbDeleteAllRef) {
                        centerVerticallyTo(historyRef)
                        // Anchored to the left of deleteIcoRef, so the row is built right to left
                        // from the parent's end.
                        end.linkTo(deleteIcoRef.start)
                    }.click {
                        // Clears history without leaving delete mode. Only the other label resets
                        // deleteState.
                        vm.clearHistory()
                    }.padding(12.dp),
                )
                Box(
                    modifier = Modifier.constrainAs(lineRef) {
                        centerVerticallyTo(historyRef)
                        // Both horizontal ends are linked, so the 0.5dp divider centres in the gap
                        // between the two labels.
                        start.linkTo(lbDeleteAllRef.end)
                        end.linkTo(deleteIcoRef.start)
                    }.height(12.dp).width(0.5f.dp).background(
                        color = CC,
                    )
                )
                T(
                    text = I18nHelper.getStr(R.string.code_68a823e4),
                    color = CFF5342,
                    modifier = Modifier.constrainAs(deleteIcoRef) {
                        centerVerticallyTo(historyRef)
                        end.linkTo(parent.end)
                    }.click {
                        // Switching back to false swaps the labels out for the icon on the next
                        // recomposition.
                        deleteState.value = false
                    }.padding(12.dp),
                )
            } else {
                Image(
                    painter = painterResource(R.mipmap.ic_game_search_delete),
                    modifier = Modifier
                        .size(32.dp)
                        .click { deleteState.value = true }
                        .constrainAs(ivDeleteRef) {
                            centerVerticallyTo(historyRef)
                            end.linkTo(parent.end)
                        }
                        .padding(6.dp),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
        // Helpers created during this composition differ from the previous ones.
        if (scope.helpersHashCode != helpersHashCode) {
            // SideEffect runs the callback only after the composition is applied, never during
            // composition itself.
            SideEffect(onHelpersChanged)
        }
    }
}
