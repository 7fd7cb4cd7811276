/*
 * Shows the welfare center by inflating a layout that holds a ComposeView and filling it with
 * Fuli2Screen wrapped in AdaptTheme.
 */
package com.sy277.app.core.view

import android.os.Bundle

import androidx.compose.ui.platform.ComposeView

import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.vm.user.UserViewModel
import com.sy277.jp.page.fuli.Fuli2Screen
import com.sy277.v28.ui.AdaptTheme

//福利中心
class WelfareCenterFragment : BaseFragment<UserViewModel>() {
    private var cv: ComposeView? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_compose
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        // The safe call means a layout without the cv view renders nothing instead of crashing.
        val cv: ComposeView? = findViewById(R.id.cv)
        cv?.setContent {
            AdaptTheme {
                Fuli2Screen(false, false)
            }
        }
    }
}
