/*
 * Starts the recommend-data request early and hands its result to one later consumer. prefetch
 * puts a CompletableDeferred into an atomic slot, and the repository callback completes it with
 * data, or with null on failure. Non-null data is also written to ApiCacheManager on an IO
 * coroutine. consumeRecommend empties the slot and awaits, so each prefetch serves one consumer.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.cache.ApiCacheManager
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.recommend.RecommendDataVo1
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 首页预加载协调器
 * 尽早发起推荐数据预加载，并把结果交给后续的消费者。
 */
internal object HomePrefetchHelper {

    private const val CACHE_KEY = "index_page_recommend"
    private const val TTL = 0L

    private val repo: BtGameRepository by lazy { BtGameRepository() }
    private val scope = CoroutineScope(Dispatchers.IO)
    private val recommendDeferred = AtomicReference<CompletableDeferred<RecommendDataVo1?>?>()

    /**
     * 发起推荐预加载；已有未被消费的预加载时不重复发起。
     */
    fun prefetch() {
        val deferred = CompletableDeferred<RecommendDataVo1?>()
        // Succeeds only while the slot is empty; otherwise the new deferred is dropped and no
        // request is sent.
        if (!recommendDeferred.compareAndSet(null, deferred)) return

        repo.getRecommendData(object : OnCallback<RecommendDataVo1?> {
            override fun onBefore() {}
            override fun onAfter() {}
            override fun onSuccess(data: RecommendDataVo1?) {
                deferred.complete(data)
                if (data != null) {
                    scope.launch {
                        ApiCacheManager.write(CACHE_KEY, data, TTL)
                    }
                }
            }
            override fun onFailure(message: String?) {
                // Completing with null lets an awaiting consumer resume instead of suspending
                // forever.
                deferred.complete(null)
            }
        })
    }

    /**
     * 消费预加载结果：
     * 1. 如果 prefetch 还在进行中，等待它完成
     * 2. 消费后清除；没有预加载时返回 null
     */
    suspend fun consumeRecommend(): RecommendDataVo1? {
        // getAndSet empties the slot atomically, so a concurrent second caller gets null and the
        // next prefetch can start a new request.
        val deferred = recommendDeferred.getAndSet(null) ?: return null
        return deferred.await()
    }
}
