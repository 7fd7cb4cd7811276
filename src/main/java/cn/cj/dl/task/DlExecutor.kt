/*
 * Counts the tasks running around each execution. When a task finishes with none other running and
 * nothing queued, every registered end listener is called on that worker thread.
 */
package cn.cj.dl.task

import cn.cj.dl.listener.OnAllTaskEndListener
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 下载线程池：最后一个任务结束且队列为空时通知 OnAllTaskEndListener
 */
class DlExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    threadFactory: ThreadFactory,
    handler: RejectedExecutionHandler
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler) {
    /**
     * A copy-on-write set, so listeners can be added while a finishing task iterates it; adding
     * the same listener twice keeps one.
     */
    private val endListeners = CopyOnWriteArraySet<OnAllTaskEndListener>()
    private val runningTasks = AtomicInteger(0)

    fun addOnAllTaskEndListener(listener: OnAllTaskEndListener) {
        endListeners.add(listener)
    }

    override fun beforeExecute(t: Thread?, r: Runnable?) {
        // The count goes up before the task runs, so a task finishing at the same moment sees it
        // as running and does not report the pool idle.
        runningTasks.incrementAndGet()
        super.beforeExecute(t, r)
    }

    override fun afterExecute(r: Runnable?, t: Throwable?) {
        super.afterExecute(r, t)
        // Only the task that brings the running count to zero notifies.
        if (runningTasks.decrementAndGet() == 0 && queue.isEmpty()) endListeners.forEach { it.onAllTaskEnd() }
    }
}
