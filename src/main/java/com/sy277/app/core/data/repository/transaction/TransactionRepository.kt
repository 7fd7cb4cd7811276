/*
 * Wraps the trade endpoints of the remote API in one repository. Each method puts an "api" key
 * naming the endpoint into a sorted TreeMap, adds that request's own fields, and hands the map and
 * the callback to launchWithParser from BaseRepository. Results reach the caller only through the
 * OnCallback, typed to the model each endpoint returns. The sell request is the one exception: it
 * builds a multipart post with files directly on iApiService and registers its Disposable through
 * addDisposable. The class keeps no fields of its own.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.transaction.GameXhInfoData
import com.sy277.app.core.data.model.transaction.TradeData
import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoData
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app.core.data.model.transaction.TradePayDataData
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.http.URL
import com.sy277.http.rx.RxSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.TreeMap

class TransactionRepository : BaseRepository() {

    /**
     * 获取交易物品列表
     */
    fun getTradeGoodList(params: TreeMap<String, String>, cb: OnCallback<TradeData?>) {
        // The caller's map is changed in place, and any "api" value it already held is
        // overwritten. A map reused for another method therefore carries that method's endpoint
        // instead.
        params["api"] = "trade_goods_list_v2"
        launchWithParser(cb, params)
    }

    /**
     * 发布物品 游戏是否允许交易
     */
    fun checkTransaction(cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_add_check"
        launchWithParser(cb, map)
    }

    /**
     * 搜索游戏
     */
    fun searchGame(params: TreeMap<String, String>, cb: OnCallback<List<GameInfoVo>?>) {
        params["api"] = "gamelist"
        launchWithParser(cb, params)
    }

    /**
     * 获取交易物品信息
     */
    fun getTradeGoodDetail(
        goodid: String,
        type: String,
        cb: OnCallback<TradeGoodDetailInfoData?>
    ) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_goods_info"
        map["gid"] = goodid
        // An empty type is left out of the request entirely rather than sent as an empty field.
        if (type.isNotEmpty()) map["type"] = type

        launchWithParser(cb, map)
    }

    /**
     * 下架交易物品
     */
    fun offLineTradeGood(gid: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_goods_off"
        map["gid"] = gid
        launchWithParser(cb, map)
    }

    /**
     * 删除交易物品
     */
    fun deleteTradeRecord(gid: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_goods_del"
        map["gid"] = gid
        launchWithParser(cb, map)
    }

    /**
     * 撤销交易物品
     */
    fun cancelTradeGoods(gid: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_goods_cancel"
        map["gid"] = gid
        launchWithParser(cb, map)
    }

    /**
     * 购买交易物品
     * @param gid 物品ID
     * @param payType 支付方式
     */
    fun buyTradeGood(
        gid: String,
        payType: Int,
        currency: String,
        cb: OnCallback<PayInfoData?>
    ) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_goods_order"
        map["gid"] = gid
        // The Int pay type travels as its decimal string, so 2 becomes "2". The currency code is
        // passed on as given.
        map["pay_type"] = payType.toString()
        map["currency_code"] = currency

        launchWithParser(cb, map)
    }

    /**
     * 取消交易物品的临时订单
     */
    fun cancelTradePayOrder(orderid: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_pay_cancel"
        map["orderid"] = orderid
        launchWithParser(cb, map)
    }

    /**
     * 获取交易码
     */
    fun getTradeCode(gameid: String, cb: OnCallback<PayInfoData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_get_code"
        map["gameid"] = gameid
        launchWithParser(cb, map)
    }

    /**
     * 出售游戏物品
     */
    fun transactionSell(
        params: TreeMap<String, String>,
        fileParams: TreeMap<String, File>,
        cb: OnCallback<String?>?
    ) {
        // createPostData works on a copy of params, so it cannot change the map that
        // URL.getHttpRequestApi reads to build the request URL. Unlike the other methods, no "api"
        // key is set here, so the endpoint comes from whatever params already carries.
        val postData = createPostData(TreeMap(params))
        // The files in fileParams go out as multipart parts beside the encoded fields and an AES
        // token. TransactionSellSubscriber receives both params and the nullable cb, and cb is
        // also attached as a listener.
        val disposable: Disposable =
            iApiService
                .postClaimDataWithPic(
                    URL.getHttpRequestApi(params),
                    createPostPicData(postData),
                    createAESToken(),
                    createPostPicPartData(fileParams)
                )
                .compose(RxSchedulers.io_main())
                .subscribeWith(TransactionSellSubscriber(params, cb).addListener(cb))
        // Registering the subscription hands it to BaseRepository so that it can be disposed
        // together with the repository's other requests.
        addDisposable(disposable)
    }

    /**
     * 用户游戏交易
     */
    fun getTransactionGame(cb: OnCallback<List<GameInfoVo>?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_user_game"
        launchWithParser(cb, map)
    }

    /**
     * 获取用户游戏小号列表
     */
    fun getTransactionGameXh(
        gameid: String,
        cb: OnCallback<List<GameXhInfoData>?>
    ) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_user_xhlist"
        map["gameid"] = gameid
        launchWithParser(cb, map)
    }

    /**
     * 获取交易记录列表
     */
    fun getTradeRecordList(params: TreeMap<String, String>, cb: OnCallback<List<TradeGoodInfoVo>?>) {
        // Like getTradeGoodList, this writes the endpoint into the caller's map, so any paging or
        // filter keys the caller set are sent along with it.
        params["api"] = "trade_goods_list"
        launchWithParser(cb, params)
    }

    /**
     * 修改物品价格
     */
    fun getModifyGoodPrice(
        gid: String,
        goodsPrice: Int,
        code: String,
        cb: OnCallback<String?>
    ) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_modify_goods_price"
        map["gid"] = gid
        // The price is sent as a whole-number string, so 150 becomes "150", and code goes with it
        // in the same request.
        map["goods_price"] = goodsPrice.toString()
        map["code"] = code
        launchWithParser(cb, map)
    }

    /**
     * 获取交易支付页面数据
     */
    fun getPayData(cb: OnCallback<TradePayDataData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_goods_order_page"
        launchWithParser(cb, map)
    }

    /**
     * 获取交易游戏列表
     */
    fun getTransactionList(
        cb: OnCallback<List<TradeGoodInfoVo?>?>,
        page: Int
    ) {
        val map = TreeMap<String, String>()
        map["api"] = "trade_list"
        // The page number goes out as a string, so page 3 is sent as "3". The callback type allows
        // both the list and its elements to be null.
        map["page"] = page.toString()
        launchWithParser(cb, map)
    }
}
