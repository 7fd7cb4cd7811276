/*
 * Shows download tasks from DlManager in the reverse of the order it returns them, with a
 * placeholder row when there are none. A title-bar toggle flips the shared isManager flag and
 * redraws the rows. Item holders get this fragment through tag_fragment and can call deleteItem,
 * which removes the task and rebuilds the list. Paging and pull refresh are off: the list is
 * re-read only on init and after a delete, while resume and unhide just redraw it. Leaving through
 * pop unregisters every DlManager listener.
 */
package com.sy277.app.core.view.game

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlManager
import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.view.game.holder.GameDownloadItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.jp.ext.toast

class GameDownloadManagerFragment : BaseListFragment<DownloadVM>() {

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // Each row class maps to its holder, and the fragment tag lets holders call back into
        // deleteItem.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(
                DlTask::class.java,
                GameDownloadItemHolder(_mActivity)
            )
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build().setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    override fun getStateEventKey(): Any? {
        return null
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    override fun getTitleRightView(): View? {
        // Sizes in dp are scaled by screen density; e.g. at density 3 the padding of 8 becomes 24
        // px and the height of 24 becomes 72 px.
        val density = ScreenUtils.getScreenDensity()
        val tvView = AppCompatTextView(_mActivity)
        tvView.text = getS(R.string.guanli)
        val padding = (8f * density).toInt()
        tvView.setPadding(padding, 0, padding, 0)
        tvView.textSize = 14f
        tvView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b))
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            (24 * density).toInt()
        )
        params.gravity = Gravity.CENTER_VERTICAL
        params.setMargins(0, 0, (6 * density).toInt(), 0)
        tvView.layoutParams = params
        tvView.setOnClickListener {
            isManager = !isManager
            // The label reads cancel while managing and manage otherwise.
            tvView.text = getS(if (isManager) R.string.cancel else R.string.guanli)
            notifyData()
        }
        return tvView
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        // isManager lives in the companion object, so it is reset here rather than carried over
        // from an earlier screen.
        isManager = false
        initActionBackBarAndTitle(R.string.wodexiazai)

        setLoadingMoreEnabled(false)
        setPullRefreshEnabled(false)

        refreshDownloadList()
    }

    override fun onResume() {
        super.onResume()
        // Only redraws; DlManager is not queried again here.
        notifyData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            notifyData()
        }
    }

    private fun refreshDownloadList() {
        val allTasks = DlManager.getAllTasks()
        // reverse changes the returned list in place before it is added.
        allTasks.reverse()
        clearData()
        if (allTasks.isEmpty()) {
            addDataWithNotifyData(EmptyDataVo(R.mipmap.img_empty_data_1))
            return
        }
        clearData()
        addAllData(allTasks)
    }

    fun deleteItem(task: DlTask) {
        // The task is removed from the manager by gameId and then removed itself, before the list
        // is re-read, so it no longer appears.
        DlManager.removeTask(task.gameId)
        task.remove()

        refreshDownloadList()
        getStr(R.string.code_68a82141).toast()
    }

    override fun pop() {
        // unRegisterAll clears every listener in DlManager, not only ones tied to this screen.
        unRegisterDownloadListener()
        super.pop()
    }

    private fun unRegisterDownloadListener() {
        DlManager.unRegisterAll()
    }

    companion object {
        /**
         * This is a companion-level flag, so it can be read without a fragment instance.
         */
        var isManager = false
    }
}
