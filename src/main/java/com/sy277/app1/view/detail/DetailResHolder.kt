/*
 * Shows a game's media block: an optional video player and an optional horizontal strip of
 * screenshot thumbnails, both held as ViewStubs in the row's binding. onBindViewHolder inflates
 * each stub at most once and counts the filled sections in size. When both sections exist, it
 * shows a tab layout whose callback switches which stub is visible. Thumbnails come from
 * createImageView, which loads each screenshot with Glide and opens PreviewActivity at that index
 * when tapped. Video setup uses a cover image built from the game id whenever video_cover is
 * blank.
 */
package com.sy277.app1.view.detail

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.DetailHolderResBinding
import com.sy277.app.databinding.VsGalleryBinding
import com.sy277.app.databinding.VsVideoBinding
import com.sy277.app.widget.imageview.ClipRoundImageView
import com.sy277.app1.model.game.DetailResVo
import com.sy277.app1.ui.activity.PreviewActivity
import com.sy277.app1.view.U2StandardPlayer
import com.sy277.v26.widget.DetailResTabLayout

class DetailResHolder(c: Context?) : AbsItemHolder<DetailResVo, DetailResHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_res
    }

    override fun createViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)

    }

    override fun onBindViewHolder(holder: ViewHolder, item: DetailResVo) {
        // Counts filled sections, so it ends as 0, 1 or 2; only 2 brings up the tab switch.
        var size = 0
        if (item.hasVideo()) {
            // A ViewStub loses its parent once inflated, so the parent check lets the video
            // inflate only on this holder's first bind.
            holder.vb?.vsVideo?.takeIf { it.parent != null }?.inflate()?.let { v ->
                val vb = VsVideoBinding.bind(v)

                // With a blank cover, a frame image named after the game id is used instead; for
                // example, gameId 42 gives a file named 42.jpeg.
                if (item.video_cover.isNotBlank()) {
                    vb.player.setUp(item.video, item.video_cover)
                } else {
                    vb.player.setUp(
                        item.video,
                        "http://mp4.frames.example/frame/${item.gameId}.jpeg"
                    )
                }
                holder.vb?.vsVideo?.visibility = View.VISIBLE
            }
            // Counted even when the stub was already inflated, so the gallery step still knows a
            // video is present.
            size += 1
        }

        if (item.screenshot.isNotEmpty()) {
            // Once the gallery stub has been inflated, the whole bind returns here, which also
            // skips the tab setup below.
            if (holder.vb?.vsGallery?.parent == null) return
            val vb = holder.vb?.vsGallery?.inflate()?.let { VsGalleryBinding.bind(it) }!!
            val ll = vb.ll
            // A non-empty strip means the thumbnails were already added, so they are not added
            // again.
            if (ll.childCount != 0) return
            item.screenshot.forEachIndexed { index, s ->
                ll.addView(createImageView(index, item.screenshot))
            }
            // The gallery starts visible only when there is no video; with both, the video shows
            // first and the tabs switch between them.
            if (size == 0) {
                holder.vb?.vsGallery?.visibility = View.VISIBLE
            }
            size += 1
        }

        if (size == 2) {
            holder.vb?.tab?.visibility = View.VISIBLE
            holder.vb?.tab?.cb = object : DetailResTabLayout.OnTabListener {
                override fun onTabClick(index: Int) {
                    // Tab 0 is the video and any other index is the gallery, so exactly one stub
                    // is visible after a click.
                    if (index == 0) {
                        holder.vb?.vsVideo?.visibility = View.VISIBLE
                        holder.vb?.vsGallery?.visibility = View.GONE
                    } else {
                        holder.vb?.vsVideo?.visibility = View.GONE
                        holder.vb?.vsGallery?.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    private fun createImageView(index: Int, screenshot: List<String>): View {
        val iv = ClipRoundImageView(mContext, 6)
        iv.adjustViewBounds = true
        iv.scaleType = ImageView.ScaleType.FIT_XY
        // Each thumbnail is a 99 by 176 pt portrait tile with an 8 pt gap after it.
        val layoutParams = LinearLayout.LayoutParams(pt2px(99f), pt2px(176f))
        layoutParams.marginEnd = pt2px(8f)
        iv.layoutParams = layoutParams

        // DiskCacheStrategy.DATA keeps the downloaded source data on disk rather than the
        // transformed result, and centerCrop then fills the fixed tile.
        Glide.with(mContext)
            .applyDefaultRequestOptions(
                RequestOptions().diskCacheStrategy(
                    DiskCacheStrategy.DATA
                )
            )
            .asBitmap()
            .load(screenshot[index])
            .centerCrop()
            .into(iv)

        iv.setOnClickListener {
            if (screenshot.isEmpty()) return@setOnClickListener
            // Copies the list into an ArrayList for the launch call and opens the preview at the
            // tapped index; the cast throws if mContext is not an Activity.
            val arr = ArrayList<String>()
            screenshot.forEach {
                arr.add(it)
            }
            PreviewActivity.launch(mContext as Activity, arr, index)
        }
        return iv
    }

    /**
     * Builds a standalone 312 by 176 pt player whose corners are clipped through its outline,
     * using the same cover fallback as onBindViewHolder.
     */
    private fun createVideoView(video: String, gameId: Int, snapshot: String): View {
        val vb = U2StandardPlayer(mContext)
        vb.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // The rounded rect follows the view's current size with a 6 pt radius, and uses 0
                // for a null view's width or height.
                outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height?: 0, pt2px(6f).toFloat())
            }
        }
        vb.clipToOutline = true
        val layoutParams = LinearLayout.LayoutParams(pt2px(312f), pt2px(176f))
        layoutParams.marginStart = pt2px(15f)
        layoutParams.marginEnd = pt2px(8f)
        vb.layoutParams = layoutParams
        if (snapshot.isNotBlank()) {
            vb.setUp(video, snapshot)
        } else {
            vb.setUp(video, "http://mp4.frames.example/frame/$gameId.jpeg")
        }
        return vb
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val vb = view?.let { DetailHolderResBinding.bind(it) }
    }
}
