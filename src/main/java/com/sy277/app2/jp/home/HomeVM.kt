package com.sy277.app2.jp.home

import androidx.lifecycle.ViewModel

import com.sy277.app.core.data.model.core.ExtendItem
import com.sy277.app.core.data.model.core.HeaderInfo
import com.sy277.app.core.data.repository.splash.InitDataHelper

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 主页（Jetpack Compose版）
 */
class HomeVM : ViewModel() {

    /** 顶部 header */
    val header: StateFlow<HeaderInfo?> = InitDataHelper.headerThemeFlow.asStateFlow()

    /** 菜单列表 */
    val menu: StateFlow<List<ExtendItem>?> = InitDataHelper.menuFlow.asStateFlow()

    /** 浮标 */
    val fubiao: StateFlow<ExtendItem?> = InitDataHelper.fubiaoFlow.asStateFlow()
}
