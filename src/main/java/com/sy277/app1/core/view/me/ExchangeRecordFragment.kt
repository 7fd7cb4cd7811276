/*
 * Lists exchange records already held in `UserViewModel.exchangeLists`. Refresh and load-more are
 * turned off, so the content is set once when the view is created. The adapter draws
 * `ExchangeItemDataVo` rows with `ExchangeRecordHolder` and `EmptyDataVo` with `EmptyItemHolder`.
 * It also tags itself with this fragment so that holders can reach it.
 */
package com.sy277.app1.core.view.me

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.user.UserViewModel
import com.sy277.app1.model.exchange.ExchangeItemDataVo

class ExchangeRecordFragment : BaseListFragment<UserViewModel>() {
    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(ExchangeItemDataVo::class.java, ExchangeRecordHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build().setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        // Switches straight to the content state, since there is no load to wait for.
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.duihuanjilu))
        mRecyclerView.setBackgroundColor(Color.parseColor("#f3f3f3"))

        setPullRefreshEnabled(false)
        setLoadingMoreEnabled(false)
        initData()
    }

    private fun initData() {
        // Clearing first keeps the records from being doubled if `initData` runs again.
        clearData()
        // The records come straight from UserViewModel.exchangeLists, with no network request
        // here.
        addAllData(UserViewModel.exchangeLists)
        notifyData()
    }

    /**
     * Returns no key for state events.
     */
    override fun getStateEventKey(): Nothing? = null

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }
}
