package com.sy277.http.rx

import android.os.Handler
import android.os.Looper
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    private val main = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

    /** Runs the request on the I/O pool and delivers its results on the main thread. */
    @JvmStatic
    fun <T> io_main(): FlowableTransformer<T, T> =
        FlowableTransformer { it.subscribeOn(Schedulers.io()).observeOn(main) }
}
