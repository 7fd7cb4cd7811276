/*
 * Lists daily tasks in a RecyclerView through NewTaskItemAdapter, which receives this fragment via
 * setFragment. The list starts empty and getDailyTask fills it on every onResume. A successful
 * reward claim reloads the whole list rather than editing one item, so item states always come
 * from the server.
 */
package com.sy277.app.core.view.community.task

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.community.task.TaskItemData
import com.sy277.app.core.dialog.TaskBottomDailyDialog
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.community.task.TaskViewModel
import com.sy277.app.databinding.FragmentTaskDailyBinding

class NewTaskDailyFragment : BaseFragment<TaskViewModel>() {

    lateinit var vb: FragmentTaskDailyBinding

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_task_daily
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.meirirenwu))
        // Bound after super.initView and showSuccess, so the base setup must not read vb.
        vb = FragmentTaskDailyBinding.bind(getRootView())
        vb.run {
            rlv.layoutManager = LinearLayoutManager(_mActivity)
            adapter = NewTaskItemAdapter(R.layout.item_task_new, arrayListOf<TaskItemData>())
            rlv.adapter = adapter
            adapter?.setFragment(this@NewTaskDailyFragment)
        }

    }

    /**
     * Null until initView; callbacks use safe calls, so setNewData is skipped while it is null.
     */
    var adapter: NewTaskItemAdapter? = null

    private fun getDailyTask() {
        mViewModel?.getDailyTaskList(object :OnBaseCallback<List<TaskItemData>>(){
            override fun onSuccess(data: List<TaskItemData>?) {
                // Replaces the adapter's whole data set; a null list is passed on as is.
                adapter?.setNewData(data)
            }
        })
    }

    fun showTipDialog(type:Int){
        Log.e("TEST",type.toString())
        // type is passed unchanged to TaskBottomDailyDialog, which is shown over the host
        // activity.
        TaskBottomDailyDialog(requireActivity(),type).show()

    }

    fun getTaskReward(tid:Int){
        mViewModel?.getTaskReward(tid,object :OnBaseCallback<String>(){
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                ToastT.error(msg ?: getS(R.string.lingqushibai))
            }
            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.lingquchenggong))
                getDailyTask()
            }
        })
    }

    /**
     * Fetches on every resume, including the first, so returning from another screen refreshes the
     * task states.
     */
    override fun onResume() {
        super.onResume()
        getDailyTask()
    }

}
