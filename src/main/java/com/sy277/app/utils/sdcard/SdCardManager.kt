package com.sy277.app.utils.sdcard

import android.content.Context
import com.blankj.utilcode.util.Utils
import java.io.File

/** The app's folders on its external storage (its internal storage when there is none). */
class SdCardManager {

    private fun root(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir

    private fun dir(context: Context, name: String): File = File(root(context), name).apply { mkdirs() }

    fun getJsonDataDir(context: Context): File = dir(context, "json")

    fun getImageDir(): File = dir(Utils.getApp(), "image")

    companion object {
        private val instance = SdCardManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
