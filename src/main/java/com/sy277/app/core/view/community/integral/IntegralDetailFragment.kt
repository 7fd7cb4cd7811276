package com.sy277.app.core.view.community.integral

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.community.integral.IntegralDetailListData
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.community.CommunityViewModel
import com.sy277.app1.parseTime

/** The user's points record: what each change was, when, and by how much; a page at a time. */
class IntegralDetailFragment : BaseListFragment<CommunityViewModel>() {

    private var page = 1

    override fun getStateEventKey(): Any? = null

    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(IntegralDetailListData::class.java, ItemHolder(_mActivity))
        .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
        .build()

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun isAddStatusBarLayout() = true

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.hc_point_detail))
        showSuccess()
        setPullRefreshEnabled(true)
        setLoadingMoreEnabled(true)
        getDetail()
    }

    override fun onRefresh() {
        super.onRefresh()
        page = 1
        setLoadingMoreEnabled(true)
        getDetail()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        page++
        getDetail()
    }

    private fun getDetail() {
        val requested = page
        var loaded = false
        mViewModel?.getIntegralDetailList(page, object : OnBaseCallback<List<IntegralDetailListData>>() {
            override fun onAfter() {
                if (!loaded && requested > 1 && page == requested) page--
                refreshAndLoadMoreComplete()
            }

            override fun onSuccess(data: List<IntegralDetailListData>?) {
                loaded = true
                if (page == 1) clearData()
                if (data.isNullOrEmpty()) {
                    if (page == 1) addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                    setListNoMore(true)
                    setLoadingMoreEnabled(false)
                } else {
                    addAllData(data)
                    if (data.size < pageCount) setListNoMore(true)
                }
                notifyData()
            }
        })
    }

    private class ItemHolder(c: Context) : AbsItemHolder<IntegralDetailListData, ItemHolder.Holder>(c) {
        override fun getLayoutResId() = R.layout.item_integral_detail

        override fun createViewHolder(view: View) = Holder(view)

        override fun onBindViewHolder(holder: Holder, item: IntegralDetailListData) {
            holder.tvName.text = item.remark.ifBlank { item.type_name }
            holder.tvTime.text = (item.add_time * 1000).parseTime("yyyy-MM-dd HH:mm")
            holder.tvAmount.text = if (item.amount > 0) "+${item.amount}" else item.amount.toString()
        }

        class Holder(v: View) : AbsHolder(v) {
            val tvName: TextView = v.findViewById(R.id.tv_type_name)!!
            val tvTime: TextView = v.findViewById(R.id.tv_time)!!
            val tvAmount: TextView = v.findViewById(R.id.tv_amount)!!
        }
    }
}
