/*
 * Operations a download manager offers on tasks, each reporting success as a Boolean; pause and
 * remove take a Long id.
 */
package cn.cj.dl.task

import cn.cj.dl.model.DlTask

interface DlTaskCrud {
    fun addTask(task: DlTask): Boolean
    fun pauseTask(taskId: Long): Boolean
    fun resumeTask(task: DlTask): Boolean
    fun updateTask(task: DlTask): Boolean
    fun removeTask(game: Long): Boolean
    fun getAllTasks(): List<DlTask>
}
