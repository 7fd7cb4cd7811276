/*
 * Callback that DlExecutor runs on the worker thread whose task ended last.
 */
package cn.cj.dl.listener

/**
 * 执行器中的任务全部结束（无运行中、无排队）时回调
 */
interface OnAllTaskEndListener {
    fun onAllTaskEnd()
}
