/*
 * Acts as the single entry point of the download module. UI commands are saved to the database and
 * forwarded to DlService as intents whose integer type extra selects the action. Download code
 * reports back through the cb methods, which call the listener registered for that game id.
 * preInit must run before anything that touches app, and apkPath must be set before getDlFile. At
 * startup, init pauses tasks left waiting or downloading and drops finished ones whose apk is
 * gone, and can re-add the unfinished ones.
 */
package cn.cj.dl.task

import android.app.Application
import android.content.Intent
import cn.cj.dl.db.DlDB
import cn.cj.dl.listener.BaseDlListener
import cn.cj.dl.listener.OnAllTaskEndListener
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * DlManager - 单例模式
 *
 * */
object DlManager : DlTaskCrud, OnAllTaskEndListener {
    lateinit var app: Application // 下载服务托管全局域
    /**
     * Must be assigned before getDlFile is called; the application sets it with preInit.
     */
    lateinit var apkPath: String    // apk文件存放路径

    // 渠道签名信息接口
    var channelUrl: String = "https://channel.example/channel"
    /**
     * Database and file work launched here runs on the IO dispatcher, off the calling thread.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.IO + Job()) }

    val executor by lazy {
        DlExecutor(
            DlService.MAX_TASK_SIZE,
            DlService.MAX_TASK_SIZE + 2,
            10L,
            TimeUnit.MINUTES,
            LinkedBlockingQueue(),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.AbortPolicy()
        )
    }

    // 全局异步回调管理
    private val cbMap by lazy { ConcurrentHashMap<Long, BaseDlListener>() }

    // app启动调用：保存Application
    fun preInit(a: Application) {
        app = a
    }

    // 启动下载服务ui生命周期内调用
    fun init(needRestore: Boolean) {
        scope.launch { initTasks(needRestore) }
    }

    // 游戏apk保存路径
    fun getDlFile(gameId: Long): File {
        val name = "$gameId.apk"
        return File(apkPath, name)
    }

    // 新建任务
    override fun addTask(task: DlTask): Boolean {
        // Saves the task before asking DlService to start it. Because the task travels inside the
        // intent, DlTask must be Parcelable or Serializable. The method returns true without
        // waiting for the service.
        executor.addOnAllTaskEndListener(this)
        DlDB.addTask(task)
        app.startService(
            Intent(app, DlService::class.java).apply {
                putExtra("task", task)
                // DlService tells actions apart by this type: 1 add, 2 pause, 3 resume, 4
                // progress, 5 complete, 9 all tasks ended.
                putExtra("type", 1)
            }
        )
        return true
    }

    // 暂停
    override fun pauseTask(taskId: Long): Boolean {
        app.startService(
            Intent(app, DlService::class.java).apply {
                putExtra("taskId", taskId)
                putExtra("type", 2)
            }
        )
        return true
    }

    // 任务完成通知下载服务
    fun completeTask(taskId: Long) {
        app.startService(
            Intent(app, DlService::class.java).apply {
                putExtra("taskId", taskId)
                putExtra("type", 5)
            }
        )
    }

    // 继续
    override fun resumeTask(task: DlTask): Boolean {
        app.startService(
            Intent(app, DlService::class.java).apply {
                putExtra("task", task)
                putExtra("type", 3)
            }
        )
        return true
    }

    // 更新
    override fun updateTask(task: DlTask): Boolean {
        scope.launch { updateTaskData(task) }
        return true
    }

    // 完全删除
    override fun removeTask(game: Long): Boolean {
        // The UI is told first and its listener is dropped right away, so it gets no further
        // callbacks while the database and file cleanup still runs in the background.
        cbRemove(game)  // 通知ui删除
        scope.launch { removeTaskData(game) } // db 数据清理
        unRegister(game) // 回调注册列表清理
        return true
    }

    override fun getAllTasks(): MutableList<DlTask> = DlTask.getAll()

    // 数据恢复后，needRestore 时继续上次进程中等待或下载中的任务
    private fun initTasks(needRestore: Boolean) {
        // The unfinished list must be taken before doRestoreAllTasks, which turns statuses 1 and 2
        // into 3. For example, a task at status 2 is captured here, then paused, then re-added if
        // needRestore is true.
        val unfinished = DlTask.getAll().filter { DlProgress[it.gameId]?.status in 1..2 }
        doRestoreAllTasks()
        if (needRestore) unfinished.forEach { addTask(it) }
    }

    private fun updateTaskData(task: DlTask) = task.put()

    // 停止下载，删除任务、进度、签名信息和安装包
    private fun removeTaskData(game: Long) {
        DlService.cancelTask(game)
        DlDB.delete(DlDB.TASK, game)
        DlDB.delete(DlDB.PROGRESS, game)
        DlDB.delete(DlDB.APK_SIGN, game)
        getDlFile(game).delete()
    }

    // 新进程里没有任务在下载：等待中、下载中的改为暂停；已完成而安装包已不在的删除
    private fun doRestoreAllTasks() {
        for (task in DlTask.getAll()) {
            val progress = DlProgress[task.gameId] ?: continue
            // A task at status 5 whose apk file is missing is removed entirely. Tasks at status 1
            // or 2 become 3. Other statuses, and tasks without progress, are left unchanged.
            if (progress.status == 5 && !getDlFile(task.gameId).exists()) {
                removeTaskData(task.gameId)
            } else if (progress.status == 1 || progress.status == 2) {
                progress.status = 3
                progress.put()
            }
        }
    }

    // app启动：数据恢复同步
    internal fun restoreAllTasks() {
        scope.launch { doRestoreAllTasks() }
    }

    // ====ui模块注册下载回调[注意: 应用冷启动重新注册]====
    fun register(id: Long, callback: BaseDlListener) {
        cbMap[id] = callback
    }

    fun unRegister(id: Long) {
        cbMap.remove(id)
    }

    fun unRegisterAll() {
        cbMap.clear()
    }

    // 等待回调
    fun cbWait(id: Long) {
        cbMap[id]?.onWait()
    }

    // 下载删除
    fun cbRemove(id: Long) {
        cbMap[id]?.onRemove()
    }

    fun cbProgress(progress: DlProgress, name: String) {
        cbMap[progress.gameId]?.onProgress(progress)
        // Every progress report also sends a type 4 intent carrying the name and percentage, after
        // the UI listener has been called.
        app.startService(
            Intent(app, DlService::class.java).apply {
                putExtra("type", 4)
                putExtra("name", name)
                putExtra("taskId", progress.gameId)
                putExtra("progress", progress.percentProgress())
            }
        )
    }

    fun cbPause(progress: DlProgress) {
        cbMap[progress.gameId]?.onPause(progress)
    }

    fun cbFinish(id: Long, file: File) {
        cbMap[id]?.onFinish(file)
        // The listener hears of the finish before the service receives the type 5 completion.
        completeTask(id)
    }

    fun cbFailure(id: Long, msg: String) {
        cbMap[id]?.onFailure(msg)
    }

    // ==========流程完成回调===============
    override fun onAllTaskEnd() {
        app.startService(
            Intent(app, DlService::class.java).apply {
                putExtra("type", 9)
            }
        )
    }

    // json解析配置
    val sJson by lazy {
        // Parsing is tolerant: unknown keys are ignored, and nulls for non-nullable fields fall
        // back to their defaults.
        Json {
            ignoreUnknownKeys = true // 忽略未知key
            coerceInputValues = true // 如果运行时类型无法接受null，则可以将此功能配置为从input Json转换为默认值映射为null
            explicitNulls = false // Encoding和Decoding时跳过null值
            prettyPrint = true // 标记格式效果
            isLenient = true // 是否使用宽松策略解析
            useAlternativeNames = true // serialName接受备选名
        }
    }
}
