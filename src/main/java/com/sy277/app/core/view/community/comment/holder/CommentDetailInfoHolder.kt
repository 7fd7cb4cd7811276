package com.sy277.app.core.view.community.comment.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.glide.GlideUtils
import com.sy277.app.utils.BTUtils
import com.sy277.app1.ui.activity.PreviewActivity

/** The comment at the top of its replies: its writer, time, likes, text and pictures. */
class CommentDetailInfoHolder(c: Context?) : AbsItemHolder<CommentInfoData, CommentDetailInfoHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int = R.layout.item_comment_detail_info

    override fun createViewHolder(view: View?): ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, item: CommentInfoData) {
        GlideUtils.loadCircleImage(mContext, item.community_info?.user_icon, holder.portrait, R.mipmap.ic_user_login)
        holder.nickname.text = item.community_info?.user_nickname
        holder.time.text = BTUtils.formatTimeStamp((item.release_time.toLongOrNull() ?: 0L) * 1000, "yyyy-MM-dd HH:mm")
        holder.praise.text = item.like_count.toString()
        holder.content.text = item.content
        holder.pics.removeAllViews()
        val urls = ArrayList(item.pics.orEmpty().map { it.highPicPath })
        val size = (80 * mContext.resources.displayMetrics.density).toInt()
        urls.forEachIndexed { i, url ->
            val iv = ImageView(mContext)
            iv.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 10 }
            GlideUtils.loadNormalImage(mContext, url, iv)
            iv.setOnClickListener { PreviewActivity.launch(mContext, urls, i) }
            holder.pics.addView(iv)
        }
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val portrait: ImageView = findViewById(R.id.iv_portrait)
        val nickname: TextView = findViewById(R.id.tv_nickname)
        val time: TextView = findViewById(R.id.tv_time)
        val praise: TextView = findViewById(R.id.tv_praise)
        val content: TextView = findViewById(R.id.tv_content)
        val pics: LinearLayout = findViewById(R.id.ll_pics)
    }
}
