/*
 * Displays the given URL in a web view that fills all the available space.
 */
package com.sy277.app2.jp.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sy277.app2.wv.ui.WebViewScreen

@Composable
fun WebScreen(url: String, idx: Int) {
    WebViewScreen(url, Modifier.fillMaxSize())
}
