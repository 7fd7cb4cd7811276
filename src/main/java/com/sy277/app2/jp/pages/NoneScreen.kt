/*
 * Declares a composable with an empty body, so calling it draws nothing.
 */
package com.sy277.app2.jp.pages

import androidx.compose.runtime.Composable

@Composable
fun NoneScreen() {
}
