/*
 * Sends game-related API requests and hands the results to OnCallback listeners. Each public
 * method of GameRepository builds a sorted parameter map whose "api" entry names the endpoint,
 * starts a coroutine in the shared main-thread scope and passes the map to a request helper. In
 * the coupon-list path, the extension function moves parsing to the IO dispatcher.
 * parseGameCouponList posts the map, decodes the body leniently into RR, and turns session or
 * real-name states into queued jump tasks plus error results. The extension then reports the
 * outcome on the main thread.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.game.GameAppointmentOpData
import com.sy277.app.core.data.model.game.GameCollectionData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GetCardInfoBean
import com.sy277.app.core.data.model.invite.InviteShareData
import com.sy277.app.core.data.repository.invite.InviteRepository
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.app1.model.game.GameGuideDataVo
import com.sy277.app1.model.game.GameGuideDetailVo
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataVo
import com.sy277.v21.Active648DataBean
import com.sy277.app.core.data.model.game.GameCouponListBean
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiLoginJumpTask
import com.sy277.response.api.JPApiSmrzJumpTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

// 游戏相关 Repository
fun CoroutineScope.getGameCouponListData(cb: OnCallback<List<GameCouponListBean>>, map: TreeMap<String, Any>) = launch {
    try {
        // Network and parsing run on IO. parseGameCouponList catches its own exceptions and
        // returns an RR, so errors normally arrive here as a non-ok state rather than as a throw.
        val rr = withContext(Dispatchers.IO) {
            parseGameCouponList(map)
        }
        withContext(Dispatchers.Main) {
            // Only the exact state "ok" counts as success; any other state reports rr.msg.
            if (rr.state == "ok") {
                cb.onSuccess(rr.data)
            } else {
                cb.onFailure(rr.msg)
            }
            // onAfter runs after either branch, so listeners can end their loading state in one
            // place.
            cb.onAfter()
        }
    } catch (e: Exception) {
        // This path calls onFailure only, without onAfter. It runs in the launching scope's
        // context, which is Main when called from GameRepository.
        cb.onFailure(e.localizedMessage)
    }
}

// 游戏优惠券列表
private suspend fun parseGameCouponList(map: TreeMap<String, Any>): RR<List<GameCouponListBean>?> {
    // The outer try only guards the network call. Everything after it is covered by the inner
    // catch, so a failure in reading or decoding yields the parse-failed message, not the network
    // one.
    return try {
        val body = JPApiHelper.do277Post(map)
        // 复用 GlobalLenientParser：容错安全解析
        try {
            val jsonElement = try {
                // The whole body is read as text. A read error is logged and turned into null,
                // which falls through to the parse-failed result below.
                body.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }?.let { jsonString ->
                try {
                    // Syntax errors also become null, so the caller sees one parse-failed message
                    // for unreadable, malformed and undecodable bodies alike.
                    GlobalLenientParser.json.parseToJsonElement(jsonString)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }
            jsonElement?.let { element ->
                GlobalLenientParser.decodeElement(
                    element,
                    RR.serializer(ListSerializer(GameCouponListBean.serializer()).nullable).nullable
                )?.let { it ->

                    if (it.state == "no_login" || it.msg == "no_login") {
                        // A no_login in either state or msg, for example {"state":"no_login"},
                        // queues the login jump under key "LOGIN" and replaces the server reply
                        // with an err result.
                        JumpQueueManager.add("LOGIN", JPApiLoginJumpTask)
                        // This return inside let is a non-local return from parseGameCouponList,
                        // because let is inline.
                        return RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_session_expired)
                        )
                    } else if (
                        it.state == "no_idcard" ||
                        it.msg == "no_idcard" ||
                        it.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
                    ) {
                        // The real-name check also matches any msg containing the localized
                        // hc_register_real_name text. A reply with state "fail" and that text
                        // therefore still queues the SMRZ jump.
                        JumpQueueManager.add("SMRZ", JPApiSmrzJumpTask)
                        return RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_not_verified)
                        )
                    }
                    // Any other decoded reply, including non-ok states, is passed back unchanged
                    // for the caller to branch on.
                    return it
                } ?: return RR(
                    "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            } ?: return RR(
                "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
            )
        } catch (e: Exception) {
            return RR(
                "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
            )
        }
    } catch (e: CancellationException) {
        // Cancellation during the post is reported as an err result with the cancel text instead
        // of being rethrown.
        RR(
            "err", I18nHelper.getStr(R.string.cancel)
        )
    } catch (e: Exception) {
        // Any other exception from do277Post is treated as a network failure.
        RR(
            "err", I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }
}

/**
 * Game requests: detail, favourites, reservation, cards, coupons, comments, guides, containers.
 * Each call runs in its own scope; callbacks arrive on the main thread.
 */
class GameRepository : BaseRepository() {
    /**
     * One scope bound to the main dispatcher serves every request in this class, and nothing here
     * cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Keys are sorted by the TreeMap, and every pair value is stored as its toString(). For
     * example, params("getcard", "gameid" to 5, "cardid" to 9) gives {api=getcard, cardid=9,
     * gameid=5}.
     */
    private fun params(api: String, vararg pairs: Pair<String, Any>) =
        TreeMap<String, Any>().apply { put("api", api); pairs.forEach { put(it.first, it.second.toString()) } }

    /**
     * The cast only retypes the same map for helpers that expect nullable values. Generics are
     * erased, so it performs no check at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun nullableParams(api: String, vararg pairs: Pair<String, Any>) = params(api, *pairs) as TreeMap<String, Any?>

    fun getGameDetailInfo(gameid: Int, cb: OnCallback<GameInfoVo>) {
        scope.launch { requestGameDetail(cb, params("gameinfo", "gameid" to gameid)) }
    }

    fun setGameFavorite(gameid: Int, type: Int, cb: OnCallback<String>) {
        scope.launch { FavoriteLaunchTask(cb, nullableParams("game_favorite", "gameid" to gameid, "type" to type)).run() }
    }

    fun setGameUnFavorite(gameid: Int, cb: OnCallback<String>) {
        scope.launch { setGameUnFavoriteLaunch(cb, nullableParams("game_unfavorite", "gameid" to gameid)) }
    }

    fun getCardInfo(gameid: Int, cardid: Int, cb: OnCallback<GetCardInfoBean>) {
        scope.launch { loadCardInfo(cb, params("getcard", "gameid" to gameid, "cardid" to cardid)) }
    }

    fun getTaoCardInfo(gameid: Int, cardid: Int, cb: OnCallback<GetCardInfoBean>) {
        @Suppress("UNCHECKED_CAST")
        val map = params("taocard", "gameid" to gameid, "cardid" to cardid) as TreeMap<Any, Any?>
        scope.launch { TaoCardInfoLauncher(cb, map).run() }
    }

    fun getGameCouponListData(gameid: Int, cb: OnCallback<List<GameCouponListBean>>) {
        // The explicit CoroutineScope receiver and the different parameters make this call resolve
        // to the top-level extension, not to this member.
        scope.getGameCouponListData(cb, params("game_coupon_list", "gameid" to gameid))
    }

    fun getCoupon(couponId: Int, cb: OnCallback<String>) {
        scope.launch { couponLaunch(cb, params("get_coupon", "coupon_id" to couponId)) }
    }

    fun getCoupons(couponId: String, cb: OnCallback<String>) {
        scope.launch { CouponsLoader(cb, params("get_coupons", "coupon_ids" to couponId)).load() }
    }

    /**
     * Delegates to a fresh InviteRepository on each call; this class adds nothing to the request.
     */
    fun addInviteShare(type: Int, cb: OnCallback<InviteShareData>) = InviteRepository().addInviteShare(type, cb)

    fun getGameContainer(containerId: Int, cb: OnCallback<GameCollectionData>) {
        @Suppress("UNCHECKED_CAST")
        val map = params("game_container", "container_id" to containerId) as TreeMap<Any?, Any?>
        scope.launch { loadGameContainer(cb, map) }
    }

    fun getCommentListData(gameid: Int, page: Int, pageCount: Int, cb: OnCallback<List<CommentInfoData>>) {
        scope.launch {
            getCommentListData(cb, nullableParams("comment_list", "gameid" to gameid, "page" to page, "pagecount" to pageCount))
        }
    }

    fun setCommentReply(cid: Int, content: String, rid: String, cb: OnCallback<String>) {
        scope.launch { setCommentReplyLaunch(cb, nullableParams("comment_reply", "cid" to cid, "content" to content, "rid" to rid)) }
    }

    fun setCommentLike(cid: Int, cb: OnCallback<String>) {
        // Unlike most methods here, this hands the scope to the helper instead of launching in it.
        launchCommentLike(scope, nullableParams("comment_like", "cid" to cid), cb)
    }

    fun gameAppointment(gameid: String, cb: OnCallback<GameAppointmentOpData>) {
        scope.launch { GameAppointmentLaunch(cb, params("reserve", "gameid" to gameid)).run() }
    }

    fun getFirstOnline(page: Int, pageCount: Int, cb: OnCallback<List<GameFirstGroupVo>>) {
        // As with setCommentLike, the helper receives the scope and does the launching itself.
        scope.launchFirstOnline(cb, params("gamelist_first", "page" to page, "pagecount" to pageCount))
    }

    fun getGameGuide(page: Int, cb: OnCallback<GameGuideDataVo>) {
        scope.launch { gameGuideLaunchWithParser(cb, params("game_guide_list", "page" to page)) }
    }

    fun getGuideData(newsId: Int, cb: OnCallback<GameGuideDetailVo>) {
        scope.launch { GameGuideLoader.load(cb, params("game_guide_info", "news_id" to newsId)) }
    }

    fun getLimitDiscountGameContainer(containerId: String, cb: OnCallback<LimitDiscountContainerDataVo?>) {
        @Suppress("UNCHECKED_CAST")
        scope.launch { LimitDiscountLaunchBlock(cb as OnCallback<LimitDiscountContainerDataVo>, params("limit_discount_container", "container_id" to containerId)).run() }
    }

    fun active648(cb: OnCallback<Active648DataBean>) {
        // Calling params with no pairs sends only the api entry.
        scope.launch { launchActive648WithParser(cb, params("active_648")) }
    }

    fun getLimitCouponGameList(kw: String, page: Int, cb: OnCallback<List<GameInfoVo>>) {
        @Suppress("UNCHECKED_CAST")
        val map = params("limit_coupon_gamelist", "kw" to kw, "page" to page) as TreeMap<String?, Any?>
        scope.launch { getLimitCouponGameList(cb, map) }
    }
}
