/*
 * Lists the user's lottery wins, binding the layout in initView, attaching a BaseRecyclerAdapter
 * that renders each LotteryHistoryDataVo with PlusActiveRecordHolder, and loading the history
 * once. A non-empty result replaces the adapter's rows, while an empty or null one shows a dialog
 * whose callback closes the fragment.
 */
package com.sy277.app1.core.view.plus

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.FPlusActiveRecordBinding
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.LotteryHistoryDataVo

class PlusActiveRecordFragment : BaseFragment<PlusViewModel>() {
    lateinit var b: FPlusActiveRecordBinding
    lateinit var adapter: BaseRecyclerAdapter<Any>

    override fun getLayoutResId(): Int {
        return R.layout.f_plus_active_record
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun getStateEventKey(): Nothing? {
        return null
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.zhongjiangjilu), true)

        b = FPlusActiveRecordBinding.bind(rootView)
        b.xRlv.layoutManager = LinearLayoutManager(_mActivity)

        // The fragment is stored on the adapter under R.id.tag_fragment, where item holders can
        // look it up.
        adapter = BaseRecyclerAdapter.Builder<Any>()
            .bind(LotteryHistoryDataVo::class.java, PlusActiveRecordHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this@PlusActiveRecordFragment)
        b.xRlv.adapter = adapter
        // With load-more and pull refresh both off, getRecord in initView is the only load and the
        // list is never paged.
        b.xRlv.setLoadingMoreEnabled(false)
        b.xRlv.setPullRefreshEnabled(false)
        getRecord()
    }

    private fun getRecord() {
        mViewModel?.lotteryHistory(object : OnBaseCallback<List<LotteryHistoryDataVo>>() {
            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.error(message ?: "error")
            }

            override fun onSuccess(data: List<LotteryHistoryDataVo>?) {
                if (data == null || data.isEmpty()) {
                    PlusDialogHelper().showDlg(_mActivity, 12, null) {
                        pop()
                    }
                    return
                }

                // Clearing first makes a repeated load replace the rows instead of appending
                // duplicates, and toList hands the adapter its own list.
                adapter.clear()
                adapter.addAllData(data.toList())
                adapter.notifyDataSetChanged()
            }
        })
    }
}
