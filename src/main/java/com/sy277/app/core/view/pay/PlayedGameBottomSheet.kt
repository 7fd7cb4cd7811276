/*
 * Shows a bottom sheet of recently played games with a button that closes it and a persisted
 * opt-out toggle. PlayedGameBottomSheet builds a ComposeView in onCreateView that hosts
 * RecentPlaySection, passing in the context, the game list and a lambda that dismisses the
 * fragment. RecentPlaySection lays out, top to bottom, a heading, a horizontally scrolling row of
 * SimpleGameItem cells, a button and the toggle. Each cell opens GameDetailFragment through
 * FragmentHolderActivity. The toggle's state lives only in the composition, and each tap writes
 * its new value to MMKV under "DISABLE_RECENT_GAME".
 */
package com.sy277.app.core.view.pay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.apiv2.model.SimpleGame
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c008fff
import com.sy277.jp.c1
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.rCS22
import com.sy277.jp.white
import com.tencent.mmkv.MMKV

/**
 * Holds the context and list it is given and renders them with RecentPlaySection. The system
 * restores it with neither (after a rotation, say), and then it shows an empty list in its own
 * context.
 */
class PlayedGameBottomSheet(private val ctx:Context? = null, private val list: List<SimpleGame> = emptyList()): BottomSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the sheet be closed with back or a touch outside, as well as with the in-sheet
        // button.
        setCancelable(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The Compose view is built from the constructor context where one was given, not the
        // inflater's; its onDismiss callback closes this sheet.
        val sheetContext = ctx ?: requireContext()
        return ComposeView(sheetContext).apply {
            setContent {
                RecentPlaySection(
                    sheetContext,
                    list,
                    dismiss = { this@PlayedGameBottomSheet.dismiss() }
                )
            }
        }
    }
}

@Composable
fun RecentPlaySection(ctx: Context, list: List<SimpleGame>, dismiss: () -> Unit) {
    // Starts unchecked whenever the section enters composition; it is not read back from MMKV, and
    // only the toggle row's click handler changes it.
    val disableRecentPlayedGamePopup = remember { mutableStateOf(false) }
    // The column has a fixed height of 265dp. The spacers, heading, 95dp game row and 44dp button
    // sit at the top, and the toggle row's fillMaxHeight takes whatever height is left.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(265.dp)
            .background(white), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Space(17)
        Text(
            buildAnnotatedString {
                append(I18nHelper.getStr(R.string.hc_games_you_play))
                withStyle(style = SpanStyle(color = c008fff)) {
                    append(I18nHelper.getStr(R.string.hc_support_dcoin_pay))
                }
                append("哦")
            },
            color = c1,
            fontSize = 17.5.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 1.em
        )
        Space(17)
        // Each game takes 12 + 70 + 7 = 89dp of width, so five games need 445dp and scroll
        // sideways on a narrower screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(95.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            list.forEach {
                // Keyed on the context and the game, the click lambda is kept across
                // recompositions and is rebuilt only when one of them changes.
                val action: () -> Unit = remember(ctx, it) {
                    {
                        FragmentHolderActivity.startFragmentInActivity(ctx, GameDetailFragment.newInstance(it.gameid, it.gameType))
                    }
                }
                SimpleGameItem(it, action)
            }
        }
        Space(17)
        Box(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth()
                .height(44.dp)
                .background(c008fff, rCS22)
                .click(dismiss),
            contentAlignment = Alignment.Center
        ) {
            T6(I18nHelper.getStr(R.string.quchuzhi), 15.5f, white)
        }
        // wrapContentWidth keeps the tap target only as wide as the icon, the text and the 12dp
        // margins, and the column centres it horizontally.
        Row(modifier = Modifier
            .wrapContentWidth()
            .fillMaxHeight()
            .click {
                // The value is flipped first and the new value is then persisted, so storage
                // always matches the checkbox on screen; swapping the two lines would store the
                // previous state.
                disableRecentPlayedGamePopup.value = !disableRecentPlayedGamePopup.value
                MMKV.defaultMMKV().encode("DISABLE_RECENT_GAME", disableRecentPlayedGamePopup.value)
            }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Space(12)
            // Reading the state here makes the icon recompose on each toggle, swapping between the
            // delete_check and delete_uncheck resources.
            Image(
                painter = painterResource(
                    if (disableRecentPlayedGamePopup.value) R.mipmap.delete_check
                    else R.mipmap.delete_uncheck
                ),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
            Space(4)
            T(I18nHelper.getStr(R.string.hc_dont_remind_again), 13.5f, c9)
            Space(12)
        }
    }
}

@Composable
fun RowScope.SimpleGameItem(sg: SimpleGame, action: () -> Unit) {
    Space(12)
    Column(
        modifier = Modifier
            .click(action)
            .width(70.dp)
            .fillMaxHeight(), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.CenterHorizontally)
    {
        NetImage(sg.gameicon, Modifier.size(70.dp))
        T6(sg.gamename1, 12.5f, c1)
    }
    Space(7)
}
