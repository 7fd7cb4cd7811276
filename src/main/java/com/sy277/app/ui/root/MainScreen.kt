/*
 * Shows the app's main screen: a five-page pager with swiping turned off, a draggable floating
 * view laid over it, and the bottom bar. The pager moves only when the caller passes a new
 * bottomTabIndex. Tab taps go out through onPageChange, and the drag callbacks pass straight
 * through to DragFloatView.
 */
package com.sy277.app.ui.root

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.core.view.main.ChatScreen
import com.sy277.app.core.view.main.DragFloatView
import com.sy277.app.core.view.main.MainBottomBar
import com.sy277.app.core.view.main.MiniGameWebScreen
import com.sy277.app2.jp.home.HomeScreen
import com.sy277.app2.jp.home.MeScreen
import com.sy277.jp.page.fuli.Fuli2Screen
import com.sy277.v33.utils.DeviceUtils

/**
 * Must match the pages handled in BottomTabContent (0 to 4); a larger count would add blank pages.
 */
private const val TAB_COUNT = 5

@Composable
fun MainContent(
    bottomTabIndex: Int,
    activity: Activity,
    dragBitmap: Bitmap?,
    dragVisible: Boolean,
    dragSleeping: Boolean,
    onDragClick: () -> Unit,
    onDragWake: () -> Unit,
    onPageChange: (Int) -> Unit,
    onMainContentReady: () -> Unit
) {
    Log.e("SSS","bottomTabIndex : ${bottomTabIndex}")
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { TAB_COUNT }
    )
    // Keyed on bottomTabIndex, so it runs again on each change and jumps to the page without
    // animation; the check skips the jump when the pager is already there.
    LaunchedEffect(bottomTabIndex) {
        Log.e("SSS","bottomTabIndex1 : $bottomTabIndex")
        if (pagerState.currentPage != bottomTabIndex) {
            Log.e("SSS","bottomTabIndex2 : ${pagerState.currentPage}")
            pagerState.scrollToPage(bottomTabIndex)
        }
    }
    // Box children draw in order, so the floating view sits above the pager and the bar above
    // both. On low-end devices only the visible page is composed; otherwise all five pages stay
    // composed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Swiping is disabled; pages change only through the bottom bar.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 62.dp),
            userScrollEnabled = false,
            beyondViewportPageCount = if (DeviceUtils.isLowEndDevice()) 0 else TAB_COUNT
        ) { page ->
            BottomTabContent(page, activity)
        }

        DragFloatView(
            bitmap = dragBitmap,
            visible = dragVisible,
            sleeping = dragSleeping,
            onClick = onDragClick,
            onWake = onDragWake,
            modifier = Modifier.fillMaxSize()
        )

        MainBottomBar(
            selectedIndex = bottomTabIndex,
            onSelect = onPageChange,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
    // The Unit key makes this run once, when MainContent first enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        onMainContentReady()
    }
}

@Composable
private fun BottomTabContent(index: Int, activity: Activity) {
    // Any index outside 0 to 4 falls to the else branch and draws nothing.
    when (index) {
        0 -> HomeScreen()
        1 -> ChatScreen(activity)
        2 -> MiniGameWebScreen(activity)
        3 -> Fuli2Screen(false, true, true)
        4 -> MeScreen()
        else -> {}
    }
}
