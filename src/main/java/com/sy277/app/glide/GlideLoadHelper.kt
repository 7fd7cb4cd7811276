package com.sy277.app.glide

import android.content.Context
import android.widget.ImageView
import com.sy277.app.R

object GlideLoadHelper {

    /** Loads [url] into [iv], its corners rounded by [radiusDp] when above zero. */
    @JvmStatic
    @JvmOverloads
    fun load(context: Context, url: String?, iv: ImageView, radiusDp: Int = 0) {
        if (radiusDp > 0) GlideUtils.loadRoundImage(context, url, iv, R.mipmap.ic_placeholder, radiusDp)
        else GlideUtils.loadNormalImage(context, url, iv)
    }

    /** A game's portrait icon, rounded. */
    @JvmStatic
    fun loadBTPortrait(url: String?, iv: ImageView) =
        GlideUtils.loadRoundImage(iv.context, url, iv, R.mipmap.ic_placeholder, 10)
}
