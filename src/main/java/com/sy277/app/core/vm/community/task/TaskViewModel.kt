/*
 * Turns each task-centre call into a TreeMap whose "api" entry names the request, adding a task id
 * where needed. Most calls then run a repository or launcher object inside viewModelScope, so the
 * work stops when the ViewModel is cleared. Results come back only through the OnCallback the
 * caller passes.
 */
package com.sy277.app.core.vm.community.task

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.community.task.TaskCenterData
import com.sy277.app.core.data.model.community.task.TaskItemData
import com.sy277.app.core.data.model.community.task.TaskSignInfoData
import com.sy277.app.core.data.repository.community.task.TaskNewDataLaunch
import com.sy277.app.core.data.repository.community.task.TaskRewardLauncher
import com.sy277.app.core.data.repository.community.task.TaskViewKnowRewardLaunch
import com.sy277.app.core.data.repository.community.task.TaskViewRepository
import com.sy277.app.core.data.repository.community.task.launchSignData
import com.sy277.app.core.data.repository.community.task.launchUserSign
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import java.util.TreeMap
import kotlinx.coroutines.launch

/**
 * The task centre and its pages: the overview, the daily and newcomer task lists, their rewards,
 * and the daily sign-in.
 */
class TaskViewModel(application: Application) : BaseViewModel<TaskViewRepository>(application) {

    init {
        if (mRepository == null) mRepository = TaskViewRepository()
    }

    /**
     * Makes a fresh map per call, so adding tid for one request never leaks into another.
     */
    private fun params(api: String) = TreeMap<String, Any?>().apply { put("api", api) }

    fun getTaskCenterData(cb: OnCallback<TaskCenterData?>) {
        // Without a repository it returns before launching, and cb is never called.
        val repository = mRepository ?: return
        viewModelScope.launch { repository.getTaskCenterData(params("task_center"), cb) }
    }

    fun getDailyTaskList(cb: OnCallback<List<TaskItemData>>) {
        // The daily and newcomer lists use the same loader and differ only in the api value.
        viewModelScope.launch { TaskNewDataLaunch(cb, params("task_daily_list")).run() }
    }

    fun getTaskNewData(cb: OnCallback<List<TaskItemData>>) {
        viewModelScope.launch { TaskNewDataLaunch(cb, params("task_newbie_list")).run() }
    }

    fun getTaskReward(tid: Int, cb: OnCallback<String>) {
        val map = params("task_get_reward").apply { put("tid", tid.toString()) }
        viewModelScope.launch { TaskRewardLauncher(map, cb).run() }
    }

    fun getKnowTaskReward(tid: Int, cb: OnCallback<String>) {
        val map = TreeMap<Any?, Any?>().apply { put("api", "task_know_reward"); put("tid", tid.toString()) }
        viewModelScope.launch { TaskViewKnowRewardLaunch(cb, map).launch() }
    }

    fun getSignData(cb: OnCallback<TaskSignInfoData>) {
        val map = TreeMap<String, Any>().apply { put("api", "community_sign_page") }
        viewModelScope.launch { launchSignData(cb, map) }
    }

    fun userSign(cb: OnCallback<String>) {
        // Unlike the others, this call is not wrapped in viewModelScope here; the repository is
        // called directly.
        mRepository?.launchUserSign(cb, params("community_sign"))
    }
}
