package com.sy277.app2.model

import com.sy277.app.core.data.model.core.InitDataKt

/**
 * The init configuration in force for this run.
 */
object AppCache {
    @Volatile
    var initData: InitDataKt? = null
        private set

    @JvmName("putInitData")
    fun setInitData(data: InitDataKt) {
        initData = data
    }
}
