/*
 * Stacks a VideoView, a cover image and a centred play icon in a black frame. setUp stores the
 * video URL, loads the cover with Glide and resets to the cover state. Each tap on the frame runs
 * toggle, which moves between the cover, playing and paused states. Completion returns to the
 * cover, and both completion and detaching from the window stop playback.
 */
package com.sy277.app1.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide

/**
 * A game's video: its cover with a play button until tapped, then the video itself (Android's
 * VideoView); a tap while playing pauses, the next resumes.
 */
class U2StandardPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val video = VideoView(context)
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val play = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private var url: String = ""

    init {
        setBackgroundColor(Color.BLACK)
        // Added in this order so that the cover, and then the play icon, are drawn above the
        // video.
        addView(video, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(cover, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(play, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        video.setOnCompletionListener { showCover() }
        setOnClickListener { toggle() }
    }

    fun setUp(url: String, coverUrl: String) {
        this.url = url
        Glide.with(this).load(coverUrl).into(cover)
        showCover()
    }

    private fun toggle() {
        // Until setUp supplies a non-blank URL, taps do nothing.
        if (url.isBlank()) return
        when {
            video.isPlaying -> {
                video.pause()
                play.visibility = VISIBLE
            }
            // A visible cover means nothing is loaded, either on the first tap or after
            // completion, so the URI is set and playback starts from the beginning. The else
            // branch only resumes a paused video.
            cover.visibility == VISIBLE -> {
                cover.visibility = GONE
                play.visibility = GONE
                video.setVideoURI(Uri.parse(url))
                video.start()
            }
            else -> {
                play.visibility = GONE
                video.start()
            }
        }
    }

    private fun showCover() {
        video.stopPlayback()
        cover.visibility = VISIBLE
        play.visibility = VISIBLE
    }

    override fun onDetachedFromWindow() {
        video.stopPlayback()
        super.onDetachedFromWindow()
    }
}
