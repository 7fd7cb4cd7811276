/*
 * Shows the view model's reservation list filtered to a seven-day window from now, or an empty row
 * when nothing falls in it, then a bottom spacer. The list is loaded once on first composition if
 * it is still empty.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.v26.vm.NewGameViewModel

/**
 * The reserved games that go online within the next seven days.
 */
@Composable
fun WeekNewScreen(vm: NewGameViewModel = viewModel()) {
    // The same list object is kept across recompositions; the filter below reads it.
    val list = remember { vm.yyList }
    val week by remember {
        derivedStateOf {
            // Now is taken in seconds each time the filter runs, not on a timer.
            val now = System.currentTimeMillis() / 1000
            // withIndex keeps each game's position in the full list, which YYItem receives instead
            // of its place in the filtered one.
            list.withIndex().filter {
                // A time that doesn't parse counts as 0, which is before now, so that game is left
                // out.
                val online = it.value.item.online_time_time.toLongOrNull() ?: 0L
                // The window is 604,800 seconds. With now at 1,000,000, times from 1,000,000 up to
                // 1,604,799 pass, and 1,604,800 does not.
                online >= now && online < now + 7 * 24 * 3600
            }
        }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        if (week.isEmpty()) {
            item(content = ComposableSingletonsWeekNewScreenKt.emptyItem)
        } else {
            items(week.size) { YYItem(week[it].index, week[it].value, vm) }
        }
        item(content = ComposableSingletonsWeekNewScreenKt.bottomSpacer)
    }
    LaunchedEffect(Unit) {
        // Runs once per entry into composition; it asks for data only when the list is still
        // empty.
        if (list.isEmpty()) vm.getXinYouYuYueList()
    }
}
