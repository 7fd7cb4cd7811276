/*
 * Builds the home screen from three state flows of HomeVM: header feeds the background image and
 * the tab bar, menu decides how many pages the pager has and what each shows, and fubiao feeds a
 * floating image overlay. The pager's current page is kept in step with the static
 * MainActivity.headerTabIndex in both directions by two LaunchedEffect blocks, so that shared
 * index and the visible page follow each other. Taps on the header's actions go through
 * onHeaderTab, and HomeChildScreen picks the child page for each menu item.
 */
package com.sy277.app2.jp.home

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import coil3.compose.AsyncImage

import com.sy277.app.R
import com.sy277.app.core.data.model.core.ExtendItem
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.core.view.message.MessageMainFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.home.rank.PaiHangBangScreen
import com.sy277.app2.jp.home.xinyou.XinYouScreen
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v26.widget.MainHeaderNavigationComponent
import com.sy277.v27.JPSearchActivity
import com.sy277.v33.utils.DeviceUtils

import kotlinx.coroutines.launch

import ui.fragment.SupportFragment

/**
 * 顶部标题 + Tab（由 v26 组件负责绘制），下方用 [HorizontalPager] 承载各二级页面。
 */
@Composable
fun HomeScreen() {
    val vm: HomeVM = viewModel()
    val header by vm.header.collectAsStateWithLifecycle()
    val menu by vm.menu.collectAsStateWithLifecycle()
    val fubiao by vm.fubiao.collectAsStateWithLifecycle()
    val activity = LocalActivity.current
    // The page count is never below 1, so the pager state stays valid while menu is null or empty;
    // for example, a null menu gives 1 page, though the pager itself is not shown then.
    val pagerState = rememberPagerState(pageCount = { (menu?.size ?: 0).coerceAtLeast(1) })
    val scope = rememberCoroutineScope()
    var showFloat by remember { mutableStateOf(false) }

    LaunchedEffect(pagerState) {
        // Every settled page change, from a swipe or from scrollToPage, is copied into
        // MainActivity.headerTabIndex; equal values are not written again.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (MainActivity.headerTabIndex != page) {
                MainActivity.headerTabIndex = page
            }
        }
    }
    // Runs again whenever the tab index read here or the menu changes; the currentPage check stops
    // a loop with the effect above.
    LaunchedEffect(MainActivity.headerTabIndex, menu) {
        val size = menu?.size ?: 0
        val target = MainActivity.headerTabIndex
        // This reads the raw shared index, not the clamped target, so an index past the end falls
        // back to "wangye" and hides the float; for example, index 5 with 3 menu items gives no
        // float.
        val typeName = menu?.getOrNull(MainActivity.headerTabIndex)?.typeName ?: "wangye"
        showFloat = typeName != "wangye"
        // The target is clamped before scrolling; for example, index 7 with 4 items scrolls to
        // page 3, and an empty menu skips scrolling entirely.
        if (size > 0 && target != pagerState.currentPage) {
            pagerState.scrollToPage(target.coerceIn(0, size - 1))
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        contentAlignment = Alignment.TopStart,
    ) {
        val bg = header?.headerBg
        // Only values that begin with "http" are loaded. Null, empty or other values draw nothing
        // and leave the white background. The image is drawn before the Column, so it sits behind
        // the header.
        if (bg.isNullOrEmpty().not() && bg?.startsWith("http") == true) {
            AsyncImage(
                model = bg,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentScale = ContentScale.FillWidth,
            )
        }

        // Status bar padding is applied only to the Column, so the background image can reach
        // under the status bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MainHeaderNavigationComponent(
                selected = pagerState.currentPage,
                ht = header,
                menu = menu.orEmpty(),
                onTab = { type -> onHeaderTab(activity, type) },
                onPageChange = { index, _ ->
                    scope.launch { pagerState.scrollToPage(index) }
                },
            )

            val headerList = menu.orEmpty()
            if (headerList.isNotEmpty()) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clipToBounds()
                        .background(white),
                    beyondViewportPageCount = if (DeviceUtils.isLowEndDevice()) 0 else headerList.size,
                ) { page ->
                    headerList.getOrNull(page)?.let { item ->
                        HomeChildScreen(item, page)
                    }
                }
            } else {
                // 占位
                Box(modifier = Modifier.weight(1f).fillMaxWidth().background(white))
            }
        }

        // The overlay appears only when the current tab is not a "wangye" page and fubiao is
        // non-null.
        if (showFloat) {
            fubiao?.let { HomeFloatOverlay(activity = activity, item = it) }
        }
    }
}

/**
 * Taps are ignored when no activity is available, and any type other than the three listed does
 * nothing.
 */
private fun onHeaderTab(activity: android.app.Activity?, type: String) {
    activity ?: return
    when (type) {
        "search" -> activity.startActivity(Intent(activity, JPSearchActivity::class.java))
        "message" -> if (checkLogin(activity)) {
            FragmentHolderActivity.startFragmentInActivity(
                activity,
                MessageMainFragment() as SupportFragment,
            )
        }
        "download" -> FragmentHolderActivity.startFragmentInActivity(
            activity,
            GameDownloadManagerFragment() as SupportFragment,
        )
    }
}

/**
 * When the user is not logged in, this opens AuthActivity and returns false, so the caller does
 * not open the message screen.
 */
private fun checkLogin(activity: android.app.Activity): Boolean {
    if (!UserInfoModel.getInstance().isLogined()) {
        AuthActivity.jump(activity)
        return false
    }
    return true
}

/**
 * Both views align to the bottom end of the root Box. The image spans 100 to 172 dp from the
 * bottom, and the 18 dp close icon spans 163 to 181 dp, so the icon overlaps the image's upper
 * edge.
 */
@Composable
private fun BoxScope.HomeFloatOverlay(
    activity: android.app.Activity?,
    item: ExtendItem,
) {
    AsyncImage(
        model = item.pic,
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 7.dp, bottom = 100.dp)
            .size(72.dp)
            .clip(RoundedCornerShape(12.dp))
            .click {
                activity?.let { item.jump(it) }
            },
        contentScale = ContentScale.Crop,
    )
    Image(
        painter = painterResource(R.drawable.window_close),
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(bottom = 163.dp)
            .size(18.dp)
            .click { InitDataHelper.closeFloat() },
    )
}

/**
 * 根据 typeName/idValue 选择对应二级页面。
 */
@Composable
private fun HomeChildScreen(item: ExtendItem, index: Int) {
    // The idValue check comes first, so item 16984 opens the cloud game page whatever its typeName
    // is. Unmatched types fall through to JPGameListScreen, where a non-numeric jumpTarget becomes
    // 0.
    when {
        item.idValue == 16984 -> CloudGameScreen(index)
        item.typeName == "fenlei" -> NewFindGameCenterScreen(index)
        item.typeName == "xinyou" -> XinYouScreen(false, index)
        item.typeName == "tuijian" -> TuiJianScreen(false, index)
        item.typeName == "jingpinhaoyou" -> JPHYGameListScreen(index)
        item.typeName == "paihangbang" -> PaiHangBangScreen(false, index)
        item.typeName == "wangye" -> WebScreen(item.jumpTarget, index)
        else -> JPGameListScreen(item.jumpTarget.toIntOrNull() ?: 0, item.sliderId, index)
    }
}
