/*
 * Shows one trial's game header, its level, top-up and further top-up task sections, and the
 * recent claims, all drawn by Compose from two pieces of snapshot state. initView builds the
 * screen and then calls load, which requests the trial info into info and the claim list into
 * claims. Because the setContent block reads both, each response redraws the list. Claiming a task
 * with status 1 goes through the view model, and its onData block toasts and calls load again, so
 * statuses and claims are refetched rather than edited locally.
 */
package com.sy277.app.core.view.tryplay

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.tryplay.TaskListData
import com.sy277.app.core.data.model.tryplay.TryGameInfoData
import com.sy277.app.core.data.model.tryplay.TryGameRewardListData
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.transaction.TradeButton
import com.sy277.app.core.view.transaction.onData
import com.sy277.app.core.vm.tryplay.TryGameViewModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.F5
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/**
 * One trial (jump type trial with trial_list 0, or the trial list): the game, its level, top-up
 * and further top-up tasks with the points each gives, claiming them, and the latest claims.
 * A task's status: 0 not reached, 1 reached (can be claimed), 2 claimed.
 */
class TryGameDetailFragment : BaseFragment<TryGameViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(trialId: Int) = TryGameDetailFragment().apply { arguments = bundleOf("trial_id" to trialId) }
    }

    /**
     * Null until the first info response. Every header and task read goes through d?., so in the
     * meantime the screen renders an empty name and no task sections.
     */
    private val info = mutableStateOf<TryGameInfoData?>(null)
    /**
     * Cleared and refilled on each reward-list response, so a reload never leaves duplicate claim
     * rows.
     */
    private val claims = mutableStateListOf<TryGameRewardListData>()
    /**
     * Read from the arguments on every access. With no arguments the id is 0, and that is what
     * gets sent.
     */
    private val tid get() = arguments?.getInt("trial_id") ?: 0

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.trial_title))
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                val d = info.value
                LazyColumn(Modifier.fillMaxSize().background(F5)) {
                    item {
                        Row(Modifier.fillMaxWidth().background(white).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            NetImage(d?.gameinfo?.gameicon, Modifier.size(56.dp))
                            T5(d?.gameinfo?.gamename ?: "", 16f, c3, Modifier.padding(start = 12.dp))
                        }
                    }
                    // The three sections always appear in this fixed order, and a missing
                    // task_list skips all three.
                    val tasks = d?.task_list
                    Tasks(R.string.trial_level_tasks, tasks?.level)
                    Tasks(R.string.trial_pay_tasks, tasks?.pay)
                    Tasks(R.string.trial_attach_tasks, tasks?.attach)
                    // The claims heading appears only when there is at least one claim, so an
                    // empty list shows nothing below the tasks.
                    if (claims.isNotEmpty()) item { T(getS(R.string.trial_claims), 15f, c3, Modifier.padding(16.dp, 10.dp), bold = true) }
                    items(claims) { c ->
                        T(c.username + "  +" + c.reward_integral + "  " + c.reward_time, 13f, c9, Modifier.fillMaxWidth().background(white).padding(16.dp, 8.dp))
                    }
                }
            }
        }
        load()
    }

    /**
     * Adds one heading item and one row item per task to the lazy list, or nothing when the list
     * is null or empty. For example, level with 3 tasks and pay empty yields 4 items for level and
     * none for pay.
     */
    private fun androidx.compose.foundation.lazy.LazyListScope.Tasks(title: Int, list: List<TaskListData>?) {
        if (list.isNullOrEmpty()) return
        item { T(getS(title), 15f, c3, Modifier.padding(16.dp, 10.dp), bold = true) }
        items(list) { TaskRow(it) }
    }

    @Composable
    private fun TaskRow(t: TaskListData) {
        Row(Modifier.fillMaxWidth().background(white).padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                T(t.task_level, 14f, c3)
                T(getS(R.string.trial_task_reward).format(t.task_integral, t.task_stock), 12f, c9, Modifier.padding(top = 4.dp))
            }
            // Only status 1 gets a button. Status 2 and every other value, including unknown ones,
            // are shown as text.
            when (t.status) {
                1 -> TradeButton(getS(R.string.lingqu)) {
                    // Sends the trial id from the arguments together with this task's ttid.
                    mViewModel?.getTryGameReward(tid, t.ttid, onData {
                        ToastT.success(getS(R.string.trial_claimed))
                        // Refetches both the info and the claims, so the task's new status and the
                        // new claim come from the server.
                        load()
                    })
                }
                2 -> T(getS(R.string.yilingqu), 13f, c9)
                else -> T(getS(R.string.trial_not_reached), 13f, c9)
            }
        }
        Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
    }

    /**
     * Issues the two requests independently, without waiting for either one, so either part of the
     * screen can update first.
     */
    private fun load() {
        mViewModel?.getTryGameInfo(tid, onData { info.value = it })
        mViewModel?.getTryGameRewardList(tid, onData {
            claims.clear()
            claims.addAll(it.orEmpty())
        })
    }
}
