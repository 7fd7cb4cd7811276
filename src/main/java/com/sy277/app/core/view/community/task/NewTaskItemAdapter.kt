/*
 * Binds task rows in a RecyclerView: convert() picks an icon from task_icon, fills in the name,
 * reward and description, and shows at most one of three action views based on task_status. Clicks
 * are passed to whichever fragment was registered through setFragment. Until a fragment registers
 * itself, the buttons do nothing.
 */
package com.sy277.app.core.view.community.task

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.community.task.TaskItemData
import com.sy277.app.databinding.ItemTaskNewBinding
import com.sy277.app2.utils.I18nHelper

class NewTaskItemAdapter(layout: Int, data: MutableList<TaskItemData>) :
    BaseQuickAdapter<TaskItemData, BaseViewHolder>(layout, data) {

    /**
     * Each click handler calls through both fields with ?., so a click reaches every registered
     * fragment, and none if neither has been set.
     */
    private var mRookieFragment:NewTaskRookieFragment? = null
    private var mDailyFragment:NewTaskDailyFragment? = null

    fun setFragment(fragment:NewTaskDailyFragment){
        mDailyFragment = fragment
    }
    fun setFragment(fragment:NewTaskRookieFragment){
        mRookieFragment = fragment
    }
    /**
     * Reads the string from the adapter's context, or from I18nHelper when that context or its
     * resources is null.
     */
    fun getS(strId:Int): String {
        return mContext?.resources?.getString(strId) ?: I18nHelper.getStr(strId)
    }

    private fun getImage(taskIcon: String?): Int {
        // A null icon is treated like an unknown key, so both get the default drawable.
        return when (taskIcon ?: "") {
            "dt_1"  -> R.mipmap.ic_task_daily_recharge
            "dt_2"  -> R.mipmap.ic_task_daily_jifen
            "dt_3"  -> R.mipmap.ic_task_daily_game_login
            "nt_1"  -> R.mipmap.ic_task_user_icon
            "nt_2"  -> R.mipmap.ic_task_user_nick
            "nt_3"  -> R.mipmap.ic_task_user_real
            "nt_4"  -> R.mipmap.ic_task_user_know_bt
            "nt_5"  -> R.mipmap.ic_task_user_know_zk
            else -> R.mipmap.ic_task_daily_jifen
        }
    }

    override fun convert(helper: BaseViewHolder, item: TaskItemData?) {
        if (item == null) return
        val binding = ItemTaskNewBinding.bind(helper.itemView)
        binding.iv1.setImageResource(getImage(item.task_icon))
        binding.tv1.text = item.task_name ?: ""
        // For reward_integral 20 this shows "+20" followed by the R.string.jifen text.
        binding.tvJifen.text = "+" + item.reward_integral + getS(R.string.jifen)
        binding.tvDescription.text = item.description

        // Rows are recycled, so all three views are hidden first; otherwise a reused row would
        // keep the button from its old status. A status other than -1, 0, 1 or 10 leaves all three
        // hidden.
        binding.qmuiRB1.visibility = View.GONE
        binding.btnGet.visibility = View.GONE
        binding.qmuiRB3.visibility = View.GONE

        when (item.task_status) {
            -1, 0 -> {
                binding.qmuiRB1.visibility = View.VISIBLE
            }
            1 -> {
                binding.btnGet.visibility = View.VISIBLE
            }
            10 -> {
                binding.qmuiRB3.visibility = View.VISIBLE
            }
        }

        binding.btnGet.setOnClickListener {
            mDailyFragment?.getTaskReward(item.tid)
            mRookieFragment?.getTaskReward(item.tid)

        }
        binding.qmuiRB1.setOnClickListener {
            mDailyFragment?.showTipDialog(item.tid)
            mRookieFragment?.goToTask(item.tid)
        }

    }
}
