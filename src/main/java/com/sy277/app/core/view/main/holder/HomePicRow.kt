/*
 * Two composables that the home list's item holders share. One is a picture card whose tap goes
 * through the item's own JumpKt jump. The other is a horizontal strip of game icons whose tap
 * opens that game's detail page. HomeGameRow is generic, so each caller passes lambdas that pull
 * the icon, the name and the (game id, game type) pair out of its own item type. Neither
 * composable keeps any state between calls.
 */
package com.sy277.app.core.view.main.holder

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.C3
import com.sy277.jp.C9
import com.sy277.jp.ext.click
import com.sy277.jp.white

/** A picture with its title and subtitle; a tap jumps where it points. */
@Composable
internal fun HomePicItem(pic: String, title: String, sub: String, jump: JumpKt) {
    val activity = LocalActivity.current
    Column(Modifier.fillMaxWidth().background(white).padding(horizontal = 11.5.dp, vertical = 6.dp)) {
        NetImage(pic, Modifier.fillMaxWidth().click { activity?.let { jump.jump(it) } }, 10, ContentScale.FillWidth)
        // An empty title or subtitle drops its text and its top padding, so the card is just the
        // picture.
        if (title.isNotEmpty()) T(title, 15f, C3, Modifier.padding(top = 6.dp), bold = true)
        if (sub.isNotEmpty()) T(sub, 12f, C9, Modifier.padding(top = 2.dp))
    }
}

/** A titled row of game icons; a tap opens the game. */
@Composable
internal fun <T> HomeGameRow(title: String, list: List<T>, icon: (T) -> String, name: (T) -> String, game: (T) -> Pair<Int, Int>) {
    // An empty list returns before drawing anything, so no title is shown over an empty strip.
    if (list.isEmpty()) return
    val activity = LocalActivity.current
    Column(Modifier.fillMaxWidth().background(white).padding(vertical = 6.dp)) {
        if (title.isNotEmpty()) T(title, 15.5f, C3, Modifier.padding(start = 11.5.dp, bottom = 8.dp), bold = true)
        LazyRow(contentPadding = PaddingValues(horizontal = 11.5.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Cells are requested by index with no key, so a cell's identity is its position in
            // the list.
            items(list.size) { i ->
                val item = list[i]
                Column(
                    Modifier.width(72.dp).click {
                        // The pair is worked out only on tap. For example, gameid 123 with
                        // game_type 1 opens GameDetailFragment.newInstance(123, 1) inside a
                        // FragmentHolderActivity.
                        val (id, type) = game(item)
                        activity?.let { FragmentHolderActivity.startFragmentInActivity(it, GameDetailFragment.newInstance(id, type)) }
                    },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Every cell is 72 dp wide and holds a 60 dp icon and a name kept to a single
                    // line, so all cells stay the same width.
                    NetImage(icon(item), Modifier.size(60.dp), 12)
                    T(name(item), 11.5f, C3, singleLine = true)
                }
            }
        }
    }
}
