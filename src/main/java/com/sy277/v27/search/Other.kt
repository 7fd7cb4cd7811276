/*
 * Small Compose pieces for a search screen: a fixed-size selectable chip, a thin inset divider, a
 * bold section title, and a centered message box for results. They share no state. SearchType
 * chooses its look only by comparing index with type, so the caller owns the selection and must
 * recompose with a new type after action runs.
 */
package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.jp.CE
import com.sy277.jp.C2
import com.sy277.jp.C6
import com.sy277.jp.CEF
import com.sy277.jp.CMain
import com.sy277.jp.RCS
import com.sy277.jp.RCS15
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * The chip is highlighted only when index equals type: with index 2 and type 2 it gets the CMain
 * background, white text and weight 500, while any other type gets CEF, C6 and weight 400.
 */
@Composable
internal fun SearchType(
    str: String,
    index: Int,
    type: Int,
    action: () -> Unit,
) {
    Box(modifier = Modifier
        .size(63.dp, 28.dp)
        .click {
            // Running action does not change type here, so the highlight moves only when the
            // caller passes a new type.
            action()
        }
        .background(color = if (index == type) CMain else CEF, shape = RCS15),
        contentAlignment = Alignment.Center) {
        Text(text = str,
            modifier = Modifier,
            color = if (index == type) white else C6,
            fontSize = 13.5.sp,
            fontWeight = if (index == type) FontWeight.W500 else FontWeight.W400)
    }
}

@Composable
internal fun SearchDivider() {
    // The padding comes before fillMaxWidth and background, so the 0.5 dp line stops 15 dp short
    // of each side instead of running edge to edge.
    Box(modifier = Modifier
        .padding(horizontal = 15.dp)
        .fillMaxWidth()
        .height(0.5.dp)
        .background(color = CE))
}

@Composable
fun Title(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(text = text,
        modifier = modifier.padding(start = 15.dp, top = 15.dp, bottom = 10.dp),
        color = C2,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold)
}

@Composable
internal fun SearchResultTips(str: String) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(94.dp),
        contentAlignment = Alignment.Center) {
        // The 25 dp vertical padding sits outside the 44 dp height, so this box takes 25 + 44 + 25
        // = 94 dp and fills the outer box. The last padding sits inside the white background and
        // keeps the text 20 dp from its edges.
        Box(modifier = Modifier
            .padding(vertical = 25.dp)
            .height(44.dp)
            .wrapContentWidth()
            .background(color = white, shape = RCS)
            .padding(horizontal = 20.dp), contentAlignment = Alignment.Center) {
            Text(text = str,
                modifier = Modifier,
                color = C2,
                fontSize = 13.sp)
        }
    }
}
