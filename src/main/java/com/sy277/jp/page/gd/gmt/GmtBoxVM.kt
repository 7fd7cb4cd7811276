/*
 * Holds which GmtSheetType sheet is current as Compose state, starting at NONE.
 */
package com.sy277.jp.page.gd.gmt

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class GmtBoxVM : ViewModel() {
    val currentSheet: MutableState<GmtSheetType> = mutableStateOf(GmtSheetType.NONE)
}
