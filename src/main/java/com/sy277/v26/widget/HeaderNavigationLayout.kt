/*
 * Holds shared Compose state in a companion object: a message count that starts at zero, and an
 * observable search-text list seeded with one localized string.
 */
package com.sy277.v26.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

class HeaderNavigationLayout {
    companion object {
        var messageCount: MutableState<Int> = mutableIntStateOf(0)
        /**
         * The string is resolved once, when the companion is first initialized.
         */
        val searchText: SnapshotStateList<String> = mutableStateListOf(I18nHelper.getStr(R.string.code_68a82374))
    }
}
