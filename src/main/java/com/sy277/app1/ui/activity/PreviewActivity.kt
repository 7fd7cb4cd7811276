/*
 * A full-screen image preview screen. Callers start it through one of the two launch helpers,
 * which put a list of image URLs and a start index into the Intent. initViews reads those extras
 * back, fills the pager with an ImagePreviewAdapter and moves to the start page. The back button
 * finishes the activity.
 */
package com.sy277.app1.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.sy277.app.R
import com.sy277.app.base.BaseActivity
import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app.databinding.ActivityPreviewBinding
import com.sy277.base.ActivityBarControl

class PreviewActivity : BaseActivity<BaseViewModel<BaseRepository>>() {

    companion object {
        private const val EXTRA_IMAGE_URLS = "extra_image_urls"
        private const val EXTRA_START_POSITION = "extra_start_position"

        fun launch(context: Context, image: String) {
            // A blank URL returns before any Intent is built, so the preview never opens with
            // nothing to show.
            if (image.isBlank()) return
            val intent = Intent(context, PreviewActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_IMAGE_URLS, arrayListOf(image))
                putExtra(EXTRA_START_POSITION, 0)
            }
            context.startActivity(intent)
        }

        fun launch(context: Context, imageUrls: ArrayList<String>, startPosition: Int = 0) {
            // An empty list returns early in the same way, so a started preview always carries at
            // least one URL.
            if (imageUrls.isEmpty()) return
            val intent = Intent(context, PreviewActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls)
                putExtra(EXTRA_START_POSITION, startPosition)
            }
            context.startActivity(intent)
        }
    }

    override fun barControl(): ActivityBarControl = ActivityBarControl(true, true, false, false, false)

    override fun getLayoutId(): Int = R.layout.activity_preview

    override fun initViews(savedInstanceState: Bundle?) {
        setHeaderBackgroundColor(Color.BLACK)
        val binding = ActivityPreviewBinding.bind(getContent())
        binding.iBtnBack.setOnClickListener {
            finish()
        }
        // If the extra is missing, an empty list is used and the pager simply has no pages.
        val urls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS) ?: arrayListOf()
        val startPosition = intent.getIntExtra(EXTRA_START_POSITION, 0)
        val adapter = ImagePreviewAdapter(urls)
        binding.vp.adapter = adapter
        // The index is used exactly as the caller passed it, and 0 is both the default and the
        // first image.
        binding.vp.setCurrentItem(startPosition)
    }

    override fun getStateEventKey(): Any? = null

}
