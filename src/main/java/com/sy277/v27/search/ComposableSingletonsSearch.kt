/*
 * Keeps one top-level composable lambda that lazy lists reuse as an item, rendering a
 * search-result tip whose text is looked up through I18nHelper on each composition.
 */
package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

internal val searchAllResultsAboveTips: @Composable LazyItemScope.() -> Unit =
    { SearchResultTips(I18nHelper.getStr(R.string.hc_all_results_above)) }
