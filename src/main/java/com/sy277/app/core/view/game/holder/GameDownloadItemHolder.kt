/*
 * Binds one DlTask row of the download list and keeps it in step with DlManager. onBindViewHolder
 * draws the row from the last stored DlProgress. It then registers a listener with DlManager under
 * the task's gameId, and that listener redraws the row through postBound. Holders are recycled, so
 * each one records the gameId it currently shows, and a callback touches the views only while that
 * id still matches. onAction and show read the same status codes. Status 5 is what onFinish falls
 * back to, 1 and 2 pause the task, 3 shows continue, and any other status adds the task.
 */
package com.sy277.app.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.cj.dl.listener.EasyDlListener
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlManager
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.tool.AppUtil
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.glide.GlideUtils
import java.io.File

/**
 * One download of the download manager: its game, progress and the action its state allows
 * (pause, continue, install, open); in manage mode a delete button.
 */
class GameDownloadItemHolder(c: Context?) : AbsItemHolder<DlTask, GameDownloadItemHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int = R.layout.item_game_download

    override fun createViewHolder(view: View?): ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, item: DlTask) {
        GlideUtils.loadRoundImage(mContext, item.logo, holder.icon)
        holder.name.text = item.name
        // With no stored progress for the game, a new DlProgress for its id is drawn instead.
        show(holder, item, DlProgress[item.gameId] ?: DlProgress(item.gameId))
        // isManager is read from GameDownloadManagerFragment's companion, so every row follows the
        // same manage mode on its next bind.
        holder.delete.visibility = if (GameDownloadManagerFragment.isManager) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener { (_mFragment as? GameDownloadManagerFragment)?.deleteItem(item) }
        holder.action.setOnClickListener { onAction(holder, item) }
        // Set before the listener is registered, so the listener's first posted callback already
        // sees a match.
        holder.boundGameId = item.gameId
        DlManager.register(item.gameId, object : EasyDlListener() {
            override fun onWait() = postBound(holder, item) { holder.action.text = getS(R.string.download6) }
            override fun onProgress(progress: DlProgress) = postBound(holder, item) { show(holder, item, progress) }
            override fun onPause(progress: DlProgress) = postBound(holder, item) { show(holder, item, progress) }
            // If nothing is stored when the download finishes, a DlProgress with status 5 is built
            // so the row shows the finished actions.
            override fun onFinish(file: File) = postBound(holder, item) { show(holder, item, DlProgress[item.gameId] ?: DlProgress(item.gameId, 5)) }
            override fun onFailure(msg: String) = postBound(holder, item) { holder.action.text = getS(R.string.download3) }
        })
    }

    private fun postBound(holder: ViewHolder, item: DlTask, block: () -> Unit) {
        // View.post queues the block on the UI thread. The id check drops updates for a task that
        // this recycled holder no longer shows.
        holder.post { if (holder.boundGameId == item.gameId) block() }
    }

    private fun onAction(holder: ViewHolder, item: DlTask) {
        val progress = DlProgress[item.gameId] ?: DlProgress(item.gameId)
        when {
            // The installed check comes before the plain status 5 case, so a finished game that is
            // already installed is opened instead of installed again.
            progress.status == 5 && AppUtil.checkInstall(mContext, item.packageName) -> AppUtil.playGame(mContext, item.packageName)
            progress.status == 5 -> AppUtil.installUpdate(mContext, DlManager.getDlFile(item.gameId))
            progress.status == 1 || progress.status == 2 -> DlManager.pauseTask(item.gameId)
            else -> {
                // Every other status, 3 included, adds the task again and shows the queued text at
                // once, before DlManager's onWait arrives.
                DlManager.addTask(item)
                holder.action.text = getS(R.string.paiduizhong)
            }
        }
    }

    private fun show(holder: ViewHolder, item: DlTask, progress: DlProgress) {
        holder.progress.progress = progress.percentProgress().toInt()
        // For example, current 30 of size 120 gives 25%. A size of 0 leaves the text empty instead
        // of dividing by zero.
        holder.progressText.text = if (progress.size > 0) "${progress.current * 100 / progress.size}%" else ""
        holder.action.text = getS(
            when (progress.status) {
                5 -> if (AppUtil.checkInstall(mContext, item.packageName)) R.string.dakaiyouxi else R.string.lijianzhuang
                3 -> R.string.hc_continue_download
                1 -> R.string.download6
                2 -> R.string.download4
                else -> R.string.lijixiazai
            }
        )
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val icon: ImageView = findViewById(R.id.iv_icon)
        val name: TextView = findViewById(R.id.tv_name)
        val progress: ProgressBar = findViewById(R.id.pb_progress)
        val progressText: TextView = findViewById(R.id.tv_progress)
        val action: TextView = findViewById(R.id.tv_action)
        val delete: TextView = findViewById(R.id.tv_delete)
        var boundGameId: Any? = null

        fun post(block: () -> Unit) {
            itemView.post(block)
        }
    }
}
