package com.sy277.app.core.view.community.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.core.data.model.ThumbnailBean
import com.sy277.app.core.tool.ToastT
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.ui.activity.PreviewActivity

/**
 * The pictures of a review being written, then the add tile: the add tile picks up to [maxCount]
 * pictures, a picture opens the preview, its delete button asks the fragment to remove it.
 */
class ThumbnailAdapter(
    private val fragment: WriteCommentsFragment,
    private val list: MutableList<ThumbnailBean>,
    private val maxCount: Int,
) : RecyclerView.Adapter<ThumbnailAdapter.ViewHolder>() {

    val datas: MutableList<ThumbnailBean> get() = list

    val isContainsAdd: Boolean get() = list.any { it.type == 1 }

    fun addAllFirst(items: List<ThumbnailBean>) {
        list.addAll(0, items)
    }

    fun add(item: ThumbnailBean) {
        list.add(item)
    }

    fun deleteItem(position: Int) {
        list.removeAt(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pic_thumbnail, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        val context = holder.itemView.context
        if (bean.type == 1) {
            holder.delete.visibility = View.GONE
            holder.thumbnail.setImageResource(R.mipmap.ic_comment_add_pic)
        } else {
            if (bean.imageType == 0) GlideUtils.loadLocalImage(context, bean.localUrl, holder.thumbnail)
            else GlideUtils.loadNormalImage(context, bean.httpUrl, holder.thumbnail)
            holder.delete.visibility = View.VISIBLE
        }
        holder.thumbnail.setOnClickListener {
            val pictures = list.count { it.type != 1 }
            when {
                bean.type != 1 -> PreviewActivity.launch(context, ArrayList(list.filter { it.type != 1 }.map { it.url }), position)
                pictures < maxCount -> fragment.album(maxCount - pictures)
                else -> ToastT.warning(fragment.getS(R.string.qinzuiduozhinengxuanqu) + maxCount + fragment.getS(R.string.zhangtupiano))
            }
        }
        holder.delete.setOnClickListener { fragment.picDelete(bean, holder.bindingAdapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById<ImageView>(R.id.iv_thumbnail)!!
        val delete: ImageView = view.findViewById<ImageView>(R.id.iv_delete)!!
    }
}
