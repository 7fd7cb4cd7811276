/*
 * Shows a screen of emoji that can be copied. A header row holds a back arrow and a title. For a
 * positive uid, an eight-column grid follows, and tapping a cell puts that emoji on the clipboard
 * and shows a toast. Otherwise a login prompt fills the rest of the screen.
 */
package com.sy277.app1.ui.composable.community.my

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.black1
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white

/**
 * Built once from the code points 0x1F600 through 0x1F637 inclusive, which is 56 characters;
 * toChars turns each supplementary code point into its surrogate pair.
 */
private val emojis = (0x1F600..0x1F637).map { String(Character.toChars(it)) }

/**
 * The emoji a user (uid) can put into chat and comments: a tap copies one. Without a user it asks
 * for a login.
 */
@Composable
fun EmojiListScreen(uid: Int?, onBack: () -> Unit) {
    val ctx = LocalContext.current
    Column(Modifier.fillMaxSize().background(white)) {
        Row(Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            T("<", 18f, black1, Modifier.click(onBack).padding(end = 12.dp))
            T6(I18nHelper.getStr(R.string.emoji_mine), 16f, black1)
        }
        // A null, zero or negative uid counts as logged out. Returning from the Column lambda
        // skips the grid, so only the header and the prompt remain.
        if (uid == null || uid <= 0) {
            Box(Modifier.fillMaxSize(), Alignment.Center) { T(I18nHelper.getStr(R.string.emoji_login_first), 14f, c9) }
            return@Column
        }
        LazyVerticalGrid(GridCells.Fixed(8), Modifier.fillMaxSize().padding(8.dp)) {
            items(emojis) { e ->
                Box(Modifier.aspectRatio(1f).click { copy(ctx, e) }, Alignment.Center) { T(e, 24f) }
            }
        }
    }
}

/**
 * Replaces the primary clip of the system clipboard with the emoji as plain text labelled "emoji",
 * then confirms with a short toast.
 */
private fun copy(ctx: Context, emoji: String) {
    (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("emoji", emoji))
    Toast.makeText(ctx, I18nHelper.getStr(R.string.emoji_copied), Toast.LENGTH_SHORT).show()
}
