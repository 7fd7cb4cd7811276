/*
 * Runs tasks keyed by type one at a time, in the order the types were added. add and finish launch
 * IO coroutines that change the shared map and ordered set under one mutex, then call
 * tryExecuteNext, which starts the head task on the main thread. The next task waits until finish
 * is called with the running type.
 */
package com.sy277.app2.jp.auth

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object JumpQueueManager {
    private val scope = CoroutineScope(Dispatchers.IO)
    private var map = ConcurrentHashMap<String, JumpTask>()
    private val queue = CopyOnWriteArraySet<String>()
    /**
     * Holds the type of the started task. An empty string means idle, and it stays set until
     * finish receives that same type.
     */
    @Volatile
    private var running = ""
    const val LOGINTASK = "LOGIN"
    const val REALNAMETASK = "SMRZ"

    private val mutex = Mutex()

    fun add(type: String, task: JumpTask) {
        scope.launch {
            mutex.withLock {
                // A type already queued keeps its first task, so a second add for it is dropped
                // rather than replacing the task.
                if (!map.containsKey(type)) {
                    map[type] = task
                    queue.add(type)
                }
            }
            tryExecuteNext()
        }
    }

    fun finish(type: String) {
        scope.launch {
            mutex.withLock {
                // Calls for a type that is not running are ignored, so a waiting task cannot be
                // removed through finish.
                if (type == running) {
                    map.remove(type)
                    queue.remove(type)
                    running = ""
                }
            }
            tryExecuteNext()
        }
    }

    private suspend fun tryExecuteNext() {
        if (running.isNotBlank()) return
        if (queue.isEmpty()) return
        if (map.isEmpty()) return
        mutex.withLock {
            if (running.isNotBlank() || queue.isEmpty()) return@withLock
            // The head of the queue has no task registered: drop it and try again
            val jumpTask = map[queue.first()] ?: run {
                map.remove(queue.first())
                queue.remove(running)
                null
            } ?: return@withLock
            running = queue.first()
            try {
                scope.launch(Dispatchers.Main) {
                    jumpTask.doTask()
                }
            } catch (e: Exception) {
                finish(running)
            }
        }
        tryExecuteNext()
    }

    fun interface JumpTask {
        fun doTask()
    }
}
