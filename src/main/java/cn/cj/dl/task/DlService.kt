/*
 * Runs download tasks on a shared executor as an Android foreground service and shows one progress
 * notification per task. Callers send Intents whose "type" extra picks one action: add, cancel,
 * update a notification, remove a notification, or stop. The executor, the futures and the
 * runnables keyed by gameId, and the tuning values live in the companion object. They are
 * therefore shared by every service instance and reachable without one. onCreate must run before
 * onStartCommand, because it sets notificationManager and enters the foreground.
 */
package cn.cj.dl.task

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import cn.cj.dl.R
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import org.greenrobot.eventbus.EventBus

class DlService : Service() {

    companion object {
        private val executorService by lazy { DlManager.executor }
        /**
         * Both maps are keyed by gameId; only cancelTask removes entries, so a finished gameId
         * stays blocked from resubmission until it is cancelled.
         */
        private val taskMap = ConcurrentHashMap<Long, Future<*>>()
        private val tasks = ConcurrentHashMap<Long, DlRunnable>()

        /**
         * 同时正在下载任务最大数
         */
        var MAX_TASK_SIZE: Int = 3

        /**
         * 数据库内存存储，最小刷新数据库时间间隔
         */
        var MIN_FRESH_DB_INTERVAL: Long = 600L

        /**
         * 下载速度控制，取值限制在 50 到 100 之间
         */
        var speedControl: Int = 100
            set(value) {
                // Clamps into 50..100: 120 becomes 100, 30 becomes 50, and 75 is kept.
                field = if (value >= 100) 100 else if (value <= 50) 50 else value
            }

        fun submitTask(task: DlRunnable) {
            val gameId = task.task.gameId
            // A gameId already present is ignored whatever its future's state.
            if (taskMap.containsKey(gameId)) {
                val future = taskMap[gameId]
                if (future?.isCancelled == true || future?.isDone == true) {
                    println("future is alive ...")
                }
                // 任务已经在队列中，不需要重复添加
                return
            }
            // The runnable is stored before submitting so cancelTask can reach it even while the
            // executor is still queuing it.
            tasks[gameId] = task
            val future = executorService.submit {
                try {
                    task.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            taskMap[gameId] = future
        }

        fun cancelTask(taskId: Long) {
            val runnable = tasks[taskId]
            // A known runnable is asked to pause itself and its future is not interrupted; only
            // when no runnable is known is the future cancelled with interruption.
            runnable?.pauseTask()
            if (runnable == null) {
                val future = taskMap[taskId]
                val result = future?.cancel(true)
                if (result == true) {
                    taskMap.remove(taskId)
                }
            }
            // Both entries are dropped unconditionally, which frees the gameId for a later
            // submitTask.
            tasks.remove(taskId)
            taskMap.remove(taskId)
        }
    }

    private lateinit var notificationManager: NotificationManager

    override fun onBind(intent: Intent?): IBinder? {
        // 如果需要与Activity通信，可以返回一个Binder对象
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // 创建并初始化所需的资源和组件
        val appName = getAppName()
        // Must be set before the next call, because createForegroundServiceNotification registers
        // its channel through it.
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        startForeground(
            99999999,
            createForegroundServiceNotification(getString(R.string.dl_downloading_task, appName))
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPerm = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
            // Posts the event when POST_NOTIFICATIONS is not granted on API 33 and above.
            if (hasPerm) {
                EventBus.getDefault().post(DlNotificationPermissionEvent())
            }
        }
    }

    /**
     * START_STICKY lets the system restart the service with a null intent, which is why the intent
     * is null-checked and then ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 处理Intent携带的数据并返回相应的结果
        if (intent != null) {
            val type = intent.getIntExtra("type", 0)
            // On API 33+ the typed overload is used. Below it, the safe cast turns a missing or
            // foreign extra into null, which skips the add branch.
            val task = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("task", DlTask::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("task") as? DlTask
            }
            when (type) {
                1, 3 -> {
                    //添加任务
                    task?.let {
                        // Ids of zero or less are ignored, and notification ids are
                        // gameId.toInt(), so ids above Int range wrap; all branches use the same
                        // conversion, so cancel matches update.
                        if (it.gameId > 0) {
                            // The stored progress is reused; without one, a fresh record is
                            // created for this gameId.
                            val progress = DlProgress.get(it.gameId)
                                ?: DlProgress(gameId = it.gameId)
                            // 状态 5：已下载完成
                            if (progress.status == 5) {
                                DlManager.cbFinish(
                                    it.gameId,
                                    DlManager.getDlFile(it.gameId)
                                )
                                // A finished task reports completion with its file and clears any
                                // leftover progress notification instead of downloading again.
                                notificationManager.cancel(it.gameId.toInt())
                            } else {
                                // 状态 1：等待中
                                progress.status = 1
                                // The waiting status is stored and reported before submitting, so
                                // listeners see status 1 before DlRunnable starts.
                                progress.put()
                                DlManager.cbWait(it.gameId)
                                submitTask(DlRunnable(it, progress))
                            }
                        }
                    }
                }

                2 -> {
                    //取消任务
                    val taskId = intent.getLongExtra("taskId", 0)
                    if (taskId > 0) {
                        cancelTask(taskId)
                        notificationManager.cancel(taskId.toInt())
                    }
                }

                4 -> {
                    //更新通知
                    val taskId = intent.getLongExtra("taskId", 0)
                    val taskName = intent.getStringExtra("name") ?: ""
                    val progress = intent.getFloatExtra("progress", 0f)
                    if (taskId > 0)
                        // Silently skipped when taskId is missing or not positive.
                        updateNotification(taskId.toInt(), taskName, progress)
                }

                5 -> {
                    //移除通知
                    val taskId = intent.getLongExtra("taskId", 0)
                    if (taskId > 0) notificationManager.cancel(taskId.toInt())
                }

                9 -> {
                    // onDestroy repeats this removal after stopSelf.
                    removeNotification()
                    stopSelf()
                }
            }
        }
        return START_STICKY
    }

    private fun updateNotification(taskId: Int, name: String, progress: Float) {
        // The float is truncated, e.g. 42.9 shows as 42 against the fixed maximum of 100.
        val notification = createNotification(name, progress.toInt())
        notificationManager.notify(taskId, notification)
    }

    /**
     * 创建前台通知
     */
    private fun createForegroundServiceNotification(channelName: String): Notification {
        val id = this.packageName
        // Channels exist only on API 26+. Both builders use the package name as channel id, and
        // re-creating an existing channel with the same values does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                id,
                getString(R.string.dl_task),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, id).setContentTitle(getString(R.string.dl_service_running))
            .setContentText(channelName).setSmallIcon(R.drawable.ic_download)
            .setPriority(NotificationCompat.PRIORITY_LOW).build()
    }

    private fun createNotification(name: String, progress: Int): Notification {
        val id = this.packageName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    id,
                    getString(R.string.dl_task),
                    NotificationManager.IMPORTANCE_LOW
                )
            notificationManager.createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, id)
            .setContentTitle(getString(R.string.dl_downloaded_progress, name, progress))
            .setProgress(100, progress, false)
            .setContentText(getString(R.string.dl_downloading, name))
            .setSmallIcon(R.drawable.ic_download).setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    override fun onDestroy() {
        // 在服务销毁前清理资源、取消订阅等操作
        removeNotification()
        super.onDestroy()
    }

    private fun removeNotification() {
        try {
            // STOP_FOREGROUND_REMOVE is used from API 24; earlier versions use the boolean
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
            // Clears every notification of this app, including each task's progress notification.
            notificationManager.cancelAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getAppName(): String { // 获取包管理器
        try { // 获取应用程序信息
            val applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo
            // labelRes is 0 when the label is not a string resource, and the method then returns
            // an empty string, as it does on any failure.
            val stringId = applicationInfo?.labelRes ?: 0
            return if (stringId > 0) {
                // 获取名称
                resources.getString(stringId)
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
