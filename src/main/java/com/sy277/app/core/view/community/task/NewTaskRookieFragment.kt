/*
 * Shows the rookie task list and handles its actions: initView builds the list with an empty
 * adapter and registers this fragment with it, and every onResume reloads the tasks from
 * TaskViewModel. Row clicks come back through goToTask and getTaskReward. The reward calls toast
 * the result and, on success, reload the list so the row's status changes.
 */
package com.sy277.app.core.view.community.task

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.community.task.TaskItemData
import com.sy277.app.core.dialog.TaskBottomBTDialog
import com.sy277.app.core.dialog.TaskBottomZKDialog
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.community.task.TaskViewModel
import com.sy277.app.databinding.FragmentTaskRookieBinding
import com.sy277.app1.AppModel
import com.sy277.v27.JPAccountActivity

import java.util.ArrayList

class NewTaskRookieFragment : BaseFragment<TaskViewModel>() {

    var adapter: NewTaskItemAdapter? = null

    override fun getStateEventKey(): Nothing? = null

    override fun getContentResId(): Int = R.id.ll_content_layout

    override fun getLayoutResId(): Int = R.layout.fragment_task_rookie

    lateinit var vb: FragmentTaskRookieBinding

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.xinshourenwu))

        vb = FragmentTaskRookieBinding.bind(rootView)

        vb.rlv.layoutManager = LinearLayoutManager(_mActivity)

        adapter = NewTaskItemAdapter(R.layout.item_task_new, ArrayList())
        vb.rlv.adapter = adapter
        // This registration is required because the adapter's click handlers only reach fragments
        // passed to setFragment.
        adapter?.setFragment(this)
    }

    /**
     * A null result is ignored and the current rows stay. When AppModel.isCN is false, the task
     * with tid 3 is dropped; for example, tids [1,2,3,4] become [1,2,4].
     */
    private fun getRookieTask() {
        mViewModel?.getTaskNewData(object : OnBaseCallback<List<TaskItemData>>() {
            override fun onSuccess(data: List<TaskItemData>?) {
                if (data != null) {
                    if (AppModel.isCN) {
                        adapter?.setNewData(data)
                    } else {
                        adapter?.run {
                            val list: MutableList<TaskItemData> = ArrayList()
                            data.forEach { task ->
                                if (task.tid != 3) {
                                    list.add(task)
                                }
                            }
                            setNewData(list)
                        }
                    }
                }
            }
        })
    }

    /**
     * In cases 4 and 5 the reward request and the dialog start together; the dialog does not wait
     * for the request to finish. A tid outside 1 to 5 does nothing.
     */
    fun goToTask(tid: Int) {
        when (tid) {
            1, 2, 3 -> {
                //完善用户资料
                startActivity(Intent(_mActivity, JPAccountActivity::class.java))
            }
            4 -> {
                //领取奖励并弹出说明窗口
                getKnowReward(tid)
                TaskBottomBTDialog(requireActivity()).show()
            }
            5 -> {
                //领取奖励并弹出说明窗口
                getKnowReward(tid)
                TaskBottomZKDialog(requireActivity()).show()
            }
        }
    }

    fun getTaskReward(tid: Int) {
        mViewModel?.getTaskReward(tid, object : OnBaseCallback<String>() {
            // The server message is used first; the R.string.lingqushibai text is only shown when
            // that message is null.
            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.error(message ?: getS(R.string.lingqushibai))
            }

            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.lingquchenggong))
                getRookieTask()
            }
        })
    }

    fun getKnowReward(tid: Int) {
        mViewModel?.getKnowTaskReward(tid, object : OnBaseCallback<String>() {
            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.error(message ?: getS(R.string.lingqushibai))
            }

            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.lingquchenggong))
                getRookieTask()
            }
        })
    }

    /**
     * Reloading here also refreshes the list after returning from the JPAccountActivity that
     * goToTask opens.
     */
    override fun onResume() {
        super.onResume()
        getRookieTask()
    }
}
