/*
 * Keeps one lazily built, replaceable Gson shared by all callers, built from a plain GsonBuilder.
 */
package com.sy277.gsonextra

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonFactory {

    @Volatile
    private var sGson: Gson? = null

    /**
     * 单例 Gson
     */
    @JvmStatic
    fun getSingletonGson(): Gson {
        // The volatile read skips locking once the instance is set; the second check inside the
        // lock stops two threads from both creating it.
        if (sGson == null) {
            synchronized(this) {
                if (sGson == null) {
                    sGson = newGsonBuilder().create()
                }
            }
        }
        return sGson!!
    }

    /**
     * if you need custom gson
     */
    @JvmStatic
    fun setSingletonGson(gson: Gson) {
        sGson = gson
    }

    /**
     * 新建
     */
    @JvmStatic
    fun newGsonBuilder(): GsonBuilder {
        return GsonBuilder()
    }

}
