/*
 * Callbacks for one game's download: waiting, each progress step, pause, the finished file, a
 * failure message and removal.
 */
package cn.cj.dl.listener

import cn.cj.dl.model.DlProgress
import java.io.File

/**
 * 下载回调，DlManager.register 按游戏 id 注册；回调在下载线程上执行
 */
interface BaseDlListener {
    fun onWait()
    fun onProgress(progress: DlProgress)
    fun onPause(progress: DlProgress)
    fun onFinish(file: File)
    fun onFailure(msg: String)
    fun onRemove()
}
