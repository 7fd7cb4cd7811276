/*
 * Serves game screens as a thin layer over GameRepository, covering details, favorites, cards,
 * coupons, comments, appointments, guides and discount or activity data. Except for addInviteData,
 * each method passes its arguments and the caller's OnCallback straight through, so results reach
 * the caller only through that callback and no result state is kept here. Every call is skipped,
 * without invoking the callback, while mRepository is null.
 */
package com.sy277.app.core.vm.game

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.game.GameAppointmentOpData
import com.sy277.app.core.data.model.game.GameCollectionData
import com.sy277.app.core.data.model.game.GameCouponListBean
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GetCardInfoBean
import com.sy277.app.core.data.model.invite.InviteShareData
import com.sy277.app.core.data.repository.game.GameRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.app1.model.game.GameGuideDataVo
import com.sy277.app1.model.game.GameGuideDetailVo
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataVo
import com.sy277.v21.Active648DataBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : BaseViewModel<GameRepository>(application) {

    init {
        // Runs after the BaseViewModel constructor, so a repository the base class already
        // assigned is kept and only a null one is replaced.
        if (mRepository == null) mRepository = GameRepository()
    }

    fun getGameDetailInfo(gameid: Int, cb: OnCallback<GameInfoVo>) {
        mRepository?.getGameDetailInfo(gameid, cb)
    }

    /**
     * type is passed through uninterpreted; its meaning is set by GameRepository.setGameFavorite.
     */
    fun setGameFavorite(gameid: Int, type: Int, cb: OnCallback<String>) {
        mRepository?.setGameFavorite(gameid, type, cb)
    }
    fun setGameUnFavorite(gameid: Int, cb: OnCallback<String>) {
        mRepository?.setGameUnFavorite(gameid, cb)
    }
    fun getCardInfo(gameid: Int, cardid: Int, cb: OnCallback<GetCardInfoBean>) {
        mRepository?.getCardInfo(gameid, cardid, cb)
    }

    fun getTaoCardInfo(gameid: Int, cardid: Int, cb: OnCallback<GetCardInfoBean>) {
        mRepository?.getTaoCardInfo(gameid, cardid, cb)
    }

    fun getGameCouponListData(gameid: Int, cb: OnCallback<List<GameCouponListBean>>) {
        mRepository?.getGameCouponListData(gameid, cb)
    }

    fun getCoupon(couponId: Int, cb: OnCallback<String>) {
        mRepository?.getCoupon(couponId, cb)
    }

    /**
     * Takes the coupon id as a String, unlike getCoupon's Int, and routes to the repository's
     * separate getCoupons method.
     */
    fun getCoupons(couponId: String, cb: OnCallback<String>) {
        mRepository?.getCoupons(couponId, cb)
    }

    /**
     * 在 IO 线程上报邀请分享，结果不做处理
     */
    fun addInviteData(type: Int) {
        // let captures the repository as it, so the coroutine keeps using that instance even if
        // mRepository is reassigned afterwards.
        mRepository?.let {
            // viewModelScope cancels this coroutine when the ViewModel is cleared, and
            // Dispatchers.IO keeps the report off the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                it.addInviteShare(type, object : OnBaseCallback<InviteShareData>() {
                    // Empty, so a successful report changes nothing in the UI.
                    override fun onSuccess(data: InviteShareData?) {

                    }
                })
            }
        }
    }

    fun getGameContainer(containerId: Int, cb: OnCallback<GameCollectionData>) {
        mRepository?.getGameContainer(containerId, cb)
    }

    /**
     * page and pageCount are forwarded as given; the ViewModel keeps no paging position, so the
     * caller must track which page to ask for next.
     */
    fun getCommentListData(gameid: Int, page: Int, pageCount: Int, cb: OnCallback<List<CommentInfoData>>) {
        mRepository?.getCommentListData(gameid, page, pageCount, cb)
    }

    fun setCommentReply(cid: Int, content: String, rid: String, cb: OnCallback<String>) {
        mRepository?.setCommentReply(cid, content, rid, cb)
    }

    fun setCommentLike(cid: Int, cb: OnCallback<String>) {
        mRepository?.setCommentLike(cid, cb)
    }


    /**
     * 游戏预约
     */
    fun gameAppointment(gameid: String, cb: OnCallback<GameAppointmentOpData>) {
        mRepository?.gameAppointment(gameid, cb)
    }

    fun getFirstOnline(page: Int, pageCount: Int, cb: OnCallback<List<GameFirstGroupVo>>) {
        mRepository?.getFirstOnline(page, pageCount, cb)
    }

    /**
     * 获取游戏攻略列表
     */
    fun getGameGuideList(page: Int, cb: OnCallback<GameGuideDataVo>) {
        // Forwards to the repository's getGameGuide, whose name differs from this method's.
        mRepository?.getGameGuide(page, cb)
    }

    /**
     * 获取攻略数据详情
     */
    fun getGuideData(newsId: Int, cb: OnCallback<GameGuideDetailVo>) {
        mRepository?.getGuideData(newsId, cb)
    }

    /**
     * 限时折扣游戏数据汇总
     */
    fun getLimitDiscountGameContainer(containerId: String, cb: OnCallback<LimitDiscountContainerDataVo?>) {
        // The callback type allows a null result, so the caller must handle a missing container.
        mRepository?.getLimitDiscountGameContainer(containerId, cb)
    }

    /**
     * 获取648活动数据
     */
    fun getActive648(cb: OnCallback<Active648DataBean>) {
        mRepository?.active648(cb)
    }

    /**
     * 领券-领取代金券游戏列表
     */
    fun getLimitCouponGameList(kw: String, page: Int, cb: OnCallback<List<GameInfoVo>>) {
        mRepository?.getLimitCouponGameList(kw, page, cb)
    }
}
