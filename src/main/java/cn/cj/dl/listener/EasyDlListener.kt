/*
 * Each of the six callbacks does nothing unless overridden, so a listener that only watches, say,
 * onFinish ignores the progress and pause calls.
 */
package cn.cj.dl.listener

import cn.cj.dl.model.DlProgress
import java.io.File

/**
 * 空实现，只覆写需要的回调
 */
abstract class EasyDlListener : BaseDlListener {
    override fun onWait() {}
    override fun onProgress(progress: DlProgress) {}
    override fun onPause(progress: DlProgress) {}
    override fun onFinish(file: File) {}
    override fun onFailure(msg: String) {}
    override fun onRemove() {}
}
