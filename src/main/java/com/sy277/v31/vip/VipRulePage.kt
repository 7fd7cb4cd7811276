/*
 * Shows a full-screen rules page in Compose: a white column under the status bar holds a 48dp top
 * bar, then a bold heading and a run of 13sp text paragraphs. Every text is read through
 * I18nHelper from a string resource. The back icon calls AppNav.back() to leave the page. There is
 * no state, so the screen only lays out fixed localized text.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c2
import com.sy277.jp.c6
import com.sy277.jp.ff3400
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v31.route.AppNav

@Composable
fun VipRulePage() {
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize()
            .background(white)
    ) {
        Box(
            modifier = Modifier
                .background(white)
                .fillMaxWidth()
                .height(48.dp)
        ) {
            // The modifier order matters: the outer start padding shifts the icon, size sets a
            // 48dp clickable area, and the padding after click shrinks only the drawn image to
            // 24dp, so the tap target stays 48dp.
            Image(
                painter = painterResource(id = R.mipmap.r_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(48.dp)
                    .click { AppNav.back() }
                    .padding(12.dp),
            )
            // The title is centered in the whole Box, not in the space beside the back icon, so it
            // stays at screen center.
            T(I18nHelper.getStr(R.string.code_68a82469), fontSize = 18f, color = c2, fontBold = true, modifier = Modifier.align(Alignment.Center))
        }
        T(I18nHelper.getStr(R.string.code_68a8246a), fontSize = 18f, color = c2, fontBold = true, modifier = Modifier.padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 10.dp),)
        T(I18nHelper.getStr(R.string.code_68a8246b), fontSize = 13f, color = c6, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp))
        T(I18nHelper.getStr(R.string.code_68a8246c), fontSize = 13f, color = c6, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp))
        T(I18nHelper.getStr(R.string.code_68a8246d), fontSize = 13f, color = c6, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp))
        T(I18nHelper.getStr(R.string.code_68a8246e), fontSize = 13f, color = c6, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp))
        // This paragraph matches its neighbours except for the ff3400 color, which sets it apart
        // from the c6 text.
        T(I18nHelper.getStr(R.string.code_68a8246f), fontSize = 13f, color = ff3400, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp))
        T(I18nHelper.getStr(R.string.code_68a82470), fontSize = 13f, color = c6, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp))
        // The second padding stacks on the horizontal one and adds 30dp above this last paragraph,
        // setting it apart from the list above.
        T(I18nHelper.getStr(R.string.code_68a82471), fontSize = 13f, color = c6, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).padding(top = 30.dp))
    }
}
