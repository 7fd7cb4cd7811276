/*
 * Holds one composable lambda, created once at top level, that a lazy list can use as an item to
 * show a localized search-result tip.
 */
package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

internal val btZkSearchResultTips: @Composable LazyItemScope.() -> Unit =
    { SearchResultTips(I18nHelper.getStr(R.string.code_68a823cf)) }
