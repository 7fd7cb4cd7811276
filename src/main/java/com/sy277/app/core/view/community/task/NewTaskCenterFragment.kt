/*
 * Shows a task center with rows that open other task and welfare screens, the user's integral, and
 * a reservation task whose button changes with its status. getTaskData loads TaskCenterData
 * through TaskViewModel, stores it in mBean, sets the red dots, then calls setButton. setButton
 * reads mBean to choose the button's text, colours and click action. Claiming goes through
 * getTaskReward, which marks the task done in mBean and redraws the button without refetching.
 * Data reloads on pull-to-refresh and on each later visibility.
 */
package com.sy277.app.core.view.community.task

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.community.UserIntegralDataKt
import com.sy277.app.core.data.model.community.task.TaskCenterData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.view.community.qa.UserQaCollapsingCenterFragment
import com.sy277.app.core.view.user.welfare.GameWelfareFragment
import com.sy277.app.core.vm.community.task.TaskViewModel
import com.sy277.app.databinding.FragmentTaskCenterNew1Binding
import com.sy277.app.model.UserInfoModel
import com.sy277.v26.compose.ComposeNewGameActivity

class NewTaskCenterFragment : BaseFragment<TaskViewModel>() {

    lateinit var bd: FragmentTaskCenterNew1Binding

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_task_center_new1
    }

    /**
     * Set true only at the end of initView, so onSupportVisible never fetches before bd is bound.
     */
    var init: Boolean = false
    override fun initView(state: Bundle?) {
        // Bound before super.initView, so bd is already set while the base setup runs.
        bd = FragmentTaskCenterNew1Binding.bind(getRootView())
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.renwuzhongxin))

        bd.fresh.setOnRefreshListener {
            getTaskData()
        }

        bd.clDiary.setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, NewTaskDailyFragment())
        }
        bd.clDialySign.setOnClickListener{
            FragmentHolderActivity.startFragmentInActivity(_mActivity, NewTaskSignFragment())
        }

        bd.clComment.setOnClickListener{
            FragmentHolderActivity.startFragmentInActivity(_mActivity, GameWelfareFragment.newInstance(0))
        }

        bd.clQa.setOnClickListener{
            FragmentHolderActivity.startFragmentInActivity(_mActivity, UserQaCollapsingCenterFragment.newInstance())
        }

        bd.clNewUser.setOnClickListener{
            FragmentHolderActivity.startFragmentInActivity(_mActivity, NewTaskRookieFragment())
        }

        bd.clBook.setOnClickListener {
            startActivity(Intent(_mActivity,ComposeNewGameActivity::class.java))
        }

        val info = UserInfoModel.getInstance().getUserInfo()

        // Shows the cached integral at once, 0 when no user info is cached; tapping the label
        // replaces it with the server value.
        val myIntegral = info?.integral ?: 0
        bd.tvMyIntegral.text = "${getS(R.string.wodejifenmao)}$myIntegral"
        bd.tvIntegralMall.setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, CommunityIntegralMallFragment())
        }
        bd.tvMyIntegral.setOnClickListener {
            // Returns early when checkLogin() is false, so no integral request is sent.
            if (!checkLogin()) {
                return@setOnClickListener
            }
            mViewModel?.getUserIntegral(object : OnBaseCallback<UserIntegralDataKt>() {
                override fun onSuccess(res: UserIntegralDataKt?) {
                    // A null result keeps the label's previous text.
                    res?.let {
                        val myIntegral = it.integral
                        bd.tvMyIntegral.text = "${getS(R.string.wodejifenmao)}$myIntegral"
                    }

                }
            })
        }

        getTaskData()

        init = true
    }

    private fun getTaskData(){
        mViewModel?.getTaskCenterData( object : OnBaseCallback<TaskCenterData?>() {
            override fun onSuccess(data: TaskCenterData?) {
                // A null payload leaves mBean, the dots and the button unchanged; onAfter still
                // stops the spinner.
                if (data == null) return

                mBean = data
                bd.run {
                    // Each dot is hidden only when its status equals the done value: 1 for the
                    // first three and 10 for the reservation task. Any other value shows the dot,
                    // and a null reservation task counts as not done.
                    ivDot1.visibility = if (data.sign_status == 1) View.GONE else View.VISIBLE
                    ivDot2.visibility = if (data.newbie_task_status == 1) View.GONE else View.VISIBLE
                    ivDot3.visibility = if (data.daily_task_status == 1) View.GONE else View.VISIBLE
                    ivDot4.visibility = if (data.daily_task_reserver?.task_status == 10) View.GONE else View.VISIBLE
                    // Falls back to a fixed string when the reservation task or its description is
                    // null.
                    tvBookDes.text = data.daily_task_reserver?.description ?: getS(R.string.yuyuerenyiyikuanyouxikelingqu50jifen)
                }

                setButton()

            }

            override fun onAfter() {
                super.onAfter()
                // This is the only place the pull-to-refresh spinner is cleared.
                bd.fresh.isRefreshing = false
            }
        })
    }
    /**
     * Latest task-center data. getTaskReward may change its reservation status locally until the
     * next getTaskData replaces it.
     */
    private var mBean: TaskCenterData? = null
    fun setButton(){
        val color1 = ContextCompat.getColor(_mActivity, R.color.color_main)
        val color2 = ContextCompat.getColor(_mActivity, R.color.c9)
        bd.run {
            // 1: 可领取, 10: 已完成
            when (mBean?.daily_task_reserver?.task_status ?: 0) {
                // A missing reservation task counts as status 0 and falls to the else branch.
                1 -> {
                    // Sets the dot again because setButton also runs after a claim, where
                    // getTaskData's dot logic has not rerun.
                    ivDot4.visibility = View.VISIBLE
                    tvBookStatus.text = getS(R.string.lingqu)
                    tvBookStatus.setTextColor(color1)
                    tvBookStatus.setBackgroundResource(R.drawable.bg_shape_main_14)
                    tvBookStatus.setOnClickListener {
                       // Reads mBean at tap time, so a refresh after binding uses the newer tid; 0
                       // is sent when tid is missing.
                       getTaskReward(mBean?.daily_task_reserver?.tid ?: 0)
                    }
                }
                10 -> {
                    ivDot4.visibility = View.GONE
                    tvBookStatus.text = getS(R.string.yiwancheng)
                    tvBookStatus.setTextColor(Color.WHITE)
                    tvBookStatus.setBackgroundResource(R.drawable.bg_gray_14)
                    // An empty listener replaces the earlier one, so tapping a completed task does
                    // nothing.
                    tvBookStatus.setOnClickListener {  }
                }
                else -> {
                    // Covers status 0 and any value other than 1 or 10; the button opens the same
                    // activity as the clBook row.
                    ivDot4.visibility = View.VISIBLE
                    tvBookStatus.text = getS(R.string.quwancheng)
                    tvBookStatus.setTextColor(color1)
                    tvBookStatus.setBackgroundResource(R.drawable.bg_shape_main_14)
                    tvBookStatus.setOnClickListener {
                        startActivity(Intent(_mActivity,ComposeNewGameActivity::class.java))
                    }
                }
            }

        }
    }

    fun getTaskReward(tid:Int){
        mViewModel?.getTaskReward(tid,object :OnBaseCallback<String>(){
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // Shows the server message, or a fixed string when it is null.
                ToastT.error(msg ?: getS(R.string.lingqushibai))
            }
            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.lingquchenggong))
                // Sets status 10 locally so setButton shows the completed state at once; if the
                // reservation task is null, the button is redrawn unchanged.
                mBean?.let {
                   it.daily_task_reserver?.task_status = 10
                }
                setButton()


            }
        })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Skips the first visibility, which initView's own fetch covers; later returns to this
        // screen refetch.
        if(init){
            getTaskData()
        }
    }

}
