/*
 * Shows one image per page. Each URL in the list is loaded with Glide into the image view of the
 * item_image_preview layout, and the item count is the list's length.
 */
package com.sy277.app1.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sy277.app.R

/** The pictures of the preview, one a page. */
class ImagePreviewAdapter(private val urls: List<String>) : RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_preview, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.imageView).load(urls[position]).into(holder.imageView)
    }

    override fun getItemCount(): Int = urls.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout must contain an ImageView with id imageView; if it does not, the !! throws
         * when the holder is created.
         */
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.imageView)!!
    }
}
