/*
 * Gives Glide's default disk cache folder name resolved under the app's cache directory, as an
 * absolute path.
 */
package com.sy277.app.glide

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File

object GlideModuleConfig {

    /** Where Glide keeps its disk cache. */
    @JvmStatic
    fun getGlideDiskCachePath(context: Context): String =
        File(context.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).absolutePath
}
