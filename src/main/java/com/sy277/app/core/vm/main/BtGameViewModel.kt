/*
 * Serves the main game screens by handing requests for search data, home recommendations, coupons,
 * extended data, game lists, H5 games and cloud-game data to a BtGameRepository, which init builds
 * when the base class holds none. Each call returns at once, and results come back only through
 * the supplied OnCallback. The class is open, so subclasses inherit this wiring.
 */
package com.sy277.app.core.vm.main

import android.app.Application

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.search.GameSearchBestData
import com.sy277.app.core.data.repository.main.BtGameRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app1.model.main.recommend.CloudGameDataVo
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app1.model.main.recommend.JPYXGameData
import com.sy277.app1.model.main.recommend.RecommendDataVo1
import com.sy277.v21.data.ExtendData

open class BtGameViewModel(application: Application) : BaseViewModel<BtGameRepository?>(
    application
) {
    init {
        if (mRepository == null) mRepository =
            BtGameRepository()
    }

    /**
     * 获取游戏搜索数据
     */
    fun getGameSearchData(cb: OnCallback<List<GameSearchBestData>?>) {
        mRepository?.getGameSearchData(cb)
    }

    /**
     * 获取首页推荐数据
     */
    fun getRecommendData(cb: OnCallback<RecommendDataVo1?>) {
        mRepository?.getRecommendData(cb)
    }

    /**
     * 领取优惠券
     */
    fun getCoupon(c: CouponInfoVo, cb: OnCallback<String?>) {
        mRepository?.getCoupon(c, cb)
    }

    /**
     * 获取扩展数据
     */
    fun getExtendData(
        eid: Int,
        sliderId: String,
        cb: OnCallback<ExtendData?>
    ) {
        mRepository?.getExtendData(eid, sliderId, cb)
    }

    /**
     * 获取jp游戏列表
     */
    fun getJPGameList(cb: OnCallback<JPYXGameData?>) {
        mRepository?.getJPGameList(cb)
    }

    /**
     * 获取H5游戏
     */
    fun getH5More(page: Int, cb: OnCallback<in List<GameInfoVo>>) {
        // The in-projection lets callers pass a callback for a supertype of List<GameInfoVo>; the
        // unchecked cast adapts it to the repository's exact type and, since generics are erased,
        // never fails at runtime.
        mRepository?.getH5Data(page, cb as OnCallback<List<GameInfoVo>>)
    }

    /**
     * 获取云游戏数据
     * @param cb OnCallback<CloudGameDataVo?>
     */
    fun getCloudGameData(cb: com.sy277.app.core.inner.OnCallback<CloudGameDataVo?>) {
        mRepository?.getCloudGameData(cb)
    }

    /**
     * 获取云游戏列表
     * @param cb OnCallback<List<GameInfoVo?>?>
     */
    fun getCloudGameList(page:Int,cb: com.sy277.app.core.inner.OnCallback<in List<GameInfoVo>>) {
        // Uses the same callback cast as getH5More, and page is passed through unchanged.
        mRepository?.getCloudGameList(page,cb as OnCallback<List<GameInfoVo>>)
    }

    private var lastClick: Long = 0
}
