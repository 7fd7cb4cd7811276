/*
 * Hosts a Compose search page and exposes its live instance through the companion so that
 * fragments can be opened on top of it. Content shows BtZk01SearchPage with BtZkSearchVM when the
 * companion's searchType is 1 or 2, and SearchPage with SearchVM otherwise. finish and onDestroy
 * reset type to 1 and searchType to 0.
 */
package com.sy277.v27

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.jp.white
import com.sy277.v27.search.BtZk01SearchPage
import com.sy277.v27.search.BtZkSearchVM
import com.sy277.v27.search.SearchPage
import com.sy277.v27.search.SearchVM

import ui.fragment.SupportFragment

class JPSearchActivity : BaseJPActivity() {
    companion object {
        /**
         * Starts a FragmentHolderActivity from the live search instance. If login is required and
         * nobody is logged in, it opens AuthActivity instead. With no live instance it only shows
         * an error toast.
         */
        fun jump(
            fragment: SupportFragment,
            isNeedLogin: Boolean = false
        ) {
            println("search : jump : ${activity != null}")
            val activity = activity
            if (activity != null) {
                if (isNeedLogin && !UserInfoModel.getInstance().isLogined) {
                    AuthActivity.jump(activity)
                } else {
                    FragmentHolderActivity.startFragmentInActivity(activity, fragment)
                }
            } else {
                ToastT.error("activity is null")
            }
        }

        var activity: JPSearchActivity? = null
        var type: Int = 1
        var searchType: Int = 0
    }

    override val color: Color = white

    @Composable
    override fun Content() {
        val searchType = JPSearchActivity.searchType
        if (searchType != 1 && searchType != 2) {
            val s = viewModel<SearchVM>()
            SearchPage(s)
        } else {
            val s = viewModel<BtZkSearchVM>()
            BtZk01SearchPage(s)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("search : onCreate")
        activity = this
    }

    override fun onResume() {
        println("search : onResume")
        // Reassigned on resume as well, so the companion points at whichever instance came to the
        // front last.
        activity = this
        super.onResume()
    }

    override fun finish() {
        println("search : finish")
        type = 1
        searchType = 0
        super.finish()
    }

    override fun onDestroy() {
        println("search : onDestroy")
        // The reference is cleared only if it still is this instance.
        if (activity === this) activity = null
        type = 1
        searchType = 0
        super.onDestroy()
    }
}
