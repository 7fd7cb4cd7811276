/*
 * Forwards each trade page request to a TransactionRepository, one method per repository call,
 * handing arguments and OnCallback through so results arrive via the callback. Most methods keep
 * the repository's names and argument order, and the two that differ are noted where they occur. A
 * null mRepository turns any of these calls into a no-op whose callback never fires.
 */
package com.sy277.app.core.vm.transaction

import android.app.Application
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.transaction.GameXhInfoData
import com.sy277.app.core.data.model.transaction.TradeData
import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoData
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app.core.data.model.transaction.TradePayDataData
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.data.repository.transaction.TransactionRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import java.io.File
import java.util.TreeMap

/** The trade pages' requests: the hall, a listing, selling and the user's own listings and orders. */
class TransactionViewModel(application: Application) : BaseViewModel<TransactionRepository>(application) {
    /**
     * Keeps an existing repository and creates a TransactionRepository only when mRepository is
     * null.
     */
    init {
        if (mRepository == null) mRepository = TransactionRepository()
    }

    /**
     * The caller-built params map goes through as is, in TreeMap key order.
     */
    fun getTradeGoodList(params: TreeMap<String, String>, cb: OnCallback<TradeData?>) = mRepository?.getTradeGoodList(params, cb)

    /**
     * The repository takes the callback before the page, the reverse of this method's parameter
     * order.
     */
    fun getTransactionList(page: Int, cb: OnCallback<List<TradeGoodInfoVo?>?>) = mRepository?.getTransactionList(cb, page)

    fun getTradeRecordList(params: TreeMap<String, String>, cb: OnCallback<List<TradeGoodInfoVo>?>) = mRepository?.getTradeRecordList(params, cb)

    fun getTradeGoodDetail(gid: String, type: String, cb: OnCallback<TradeGoodDetailInfoData?>) = mRepository?.getTradeGoodDetail(gid, type, cb)

    fun checkTransaction(cb: OnCallback<String?>) = mRepository?.checkTransaction(cb)

    fun getTransactionGame(cb: OnCallback<List<GameInfoVo>?>) = mRepository?.getTransactionGame(cb)

    fun getTransactionGameXh(gameid: String, cb: OnCallback<List<GameXhInfoData>?>) = mRepository?.getTransactionGameXh(gameid, cb)

    /**
     * Unlike the other methods here, cb may be null. The String fields in params and the
     * string-keyed files in fileParams are passed as two separate maps.
     */
    fun transactionSell(params: TreeMap<String, String>, fileParams: TreeMap<String, File>, cb: OnCallback<String?>?) =
        mRepository?.transactionSell(params, fileParams, cb)

    fun getTradeCode(gameid: String, cb: OnCallback<PayInfoData?>) = mRepository?.getTradeCode(gameid, cb)

    /**
     * Calls getModifyGoodPrice, a differently named repository method. price stays an Int and code
     * is passed along unchanged.
     */
    fun modifyGoodPrice(gid: String, price: Int, code: String, cb: OnCallback<String?>) = mRepository?.getModifyGoodPrice(gid, price, code, cb)

    fun offLineTradeGood(gid: String, cb: OnCallback<String?>) = mRepository?.offLineTradeGood(gid, cb)

    fun cancelTradeGoods(gid: String, cb: OnCallback<String?>) = mRepository?.cancelTradeGoods(gid, cb)

    fun deleteTradeRecord(gid: String, cb: OnCallback<String?>) = mRepository?.deleteTradeRecord(gid, cb)

    fun getPayData(cb: OnCallback<TradePayDataData?>) = mRepository?.getPayData(cb)

    fun cancelTradePayOrder(orderid: String, cb: OnCallback<String?>) = mRepository?.cancelTradePayOrder(orderid, cb)
}
