package com.sy277.app2.jp.pages.game.sw

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.core.view.kefu.KefuUtils
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.pages.game.BaseJPGameVM
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1A
import com.sy277.jp.rCS
import com.sy277.jp.rCS12
import com.sy277.jp.rCS7_5
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun GameSWScreen(

){
    val state = rememberLazyListState()
    val activity = LocalActivity.current
    val vm = viewModel<SwTaskInfoVM>()
    // Each holder is remembered once from the view model, and the delegated ones are read through
    // `by`, so recomposition follows their changes without fetching the holders again.
    val tab = remember { vm.tab }
    val taskList = remember { vm.taskList }
    val roleInfo by remember { vm.roleInfo }
    val task by remember { vm.task }
    val gameInfo = remember { BaseJPGameVM.gg }
    val sumData by remember { vm.total }
    val errorT by remember { vm.dlTxt }
    val lessDays by remember { vm.lessDay }

    Column(
        modifier = Modifier
            .background(Color(0xFFF8F8F8))
            .systemBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Toolbar
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The 48dp size with 16dp inner padding keeps a 48dp touch target around a smaller
            // icon.
            Image(
                painter = painterResource(com.sy277.app.R.mipmap.back_black),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .click {
                        // LocalActivity can be null, and then the tap does nothing.
                        activity?.finish()
                    }
                    .padding(16.dp)
            )
            T(
                I18nHelper.getStr(com.sy277.app.R.string.renwuxiangqing),
                17f,
                c1A,
                Modifier.align(Alignment.Center),
                true
            )
            // The end padding comes before the background, which leaves a gap from the edge. The
            // click comes before the inner padding, so the whole pill is tappable.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 11.5.dp)
                    .background(color = Color(0xFFFFEDEF), shape = rCS12)
                    .click {
                        activity?.let {
                            KefuUtils.toKefu(it, false)
                        }
                    }
                    .padding(horizontal = 9.dp, vertical = 3.dp)
                    .wrapContentSize(),
                contentAlignment = Alignment.TopStart
            ){
                T(
                    I18nHelper.getStr(com.sy277.app.R.string.lianxikefu),
                    14.5f,
                    Color(0xFFFF4F5B)
                )
            }
        }

        // Content
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            state = state
        ) {
            taskList.let { taskStepLists ->
                taskStepLists.forEach { item ->
                    item("SwItem:${item.id}") {
                        // These defaults stay in use when roleInfo or task is null.
                        var accountId = 0
                        var status = 0
                        var isSW = false
                        roleInfo.let { roleInfo ->
                            task.let { task ->
                                accountId = roleInfo?.id.orDefault()
                                status = task?.status.orDefault()
                                // Only the help-step row can be marked, and only when it matches
                                // the current task step. A missing step counts as 1 on both sides,
                                // so item.step null against task.step 1 matches. Role and task
                                // must both be present.
                                isSW =
                                    item.id == vm.SW_GET_HELP_STEP && (item.step
                                        ?: 1) == (task?.step
                                        ?: 1) && roleInfo != null && task != null
                            }
                        }
                        // Collecting here means new swData values recompose only these rows. The
                        // tab value of 2 selects backType.
                        vm.swData.collectAsState().value.let {
                            tab.value.let { tab ->
                                swCommit(
                                    item = item,
                                    swData = it,
                                    accountId = accountId,
                                    status = status,
                                    taskInfo = task,
                                    gameInfo = gameInfo,
                                    backType = tab == 2,
                                    isSW = isSW
                                )
                            }
                        }
                    }
                }
            }

            // Section header
            item {
                COVER(
                    value = I18nHelper.getStr(com.sy277.app.R.string.shujutongji),
                    textSize = 12f,
                    color = JpColor.c16,
                    lineHeight = 17f.sp.value
                )
            }

            // SW任务统计
            taskList.let { taskStepLists->
                if(roleInfo!=null && task!=null && taskStepLists.isNotEmpty()){
                    item {
                        sumData?.let { COVER(it) }
                        // The unclaimed-days note is tied to sumData, so it never shows without
                        // the summary line.
                        sumData?.let {
                            COVER(
                                value =  I18nHelper.getStr(com.sy277.app.R.string.shezhiweilingqudatian),
                                textSize = 13f,
                                color = JpColor.d358,
                                topInset = 5,
                                lineHeight = 17f.sp.value
                            )
                        }

                    }
                }
            }

            // Disclaimer
            item {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 21.dp)
                        .padding(vertical = 19.dp)
                        .fillMaxWidth()
                        .heightIn(min = 36.dp)
                        .background(Color(0xFFFFF4F2), rCS7_5),
                    contentAlignment = Alignment.Center
                ) {
                    // A positive lessDays fills the day count into the text, for example 3 gives
                    // "3". Zero or less uses the fixed text.
                    T(
                        if(lessDays>0)String.format(I18nHelper.getStr(com.sy277.app.R.string.dianjiannahoushen),lessDays.toString())
                        else I18nHelper.getStr(com.sy277.app.R.string.dianjiannshezhiweihoushen),
                        11.5f,
                        JpColor.d7A
                    )
                }
            }
        }

        // Bottom button
        Box(
            modifier = Modifier
                .padding(horizontal = 57.dp, vertical = 17.dp)
                .fillMaxWidth()
                .height(36.dp)
                .background(Color(0xFFFF4F5B), rCS)
                .click {
                    vm.handleDownloadAction()
                },
            contentAlignment = Alignment.Center
        ) {
            // The label is vm.dlTxt, so it changes with the state the view model reports.
            T5(
                errorT,
                15.5f,
                white
            )
        }
    }

    // Load the task data once when the screen enters composition
    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition, not on recomposition. A recreated
        // activity reuses the view model but calls this again.
        vm.getSwData()
    }
}
