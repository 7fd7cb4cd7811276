/*
 * Exposes VIP-center, VIP-purchase, lottery, lottery-history and coupon-purchase actions by
 * forwarding each call and its callback to a PlusRepository, without touching the results itself.
 */
package com.sy277.app1.core.view.plus

import android.app.Application
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import com.sy277.app1.model.plus.LotteryPageDataVo
import com.sy277.app1.model.plus.LotteryRewardVo
import com.sy277.app1.model.plus.PlusPageDataVo

class PlusViewModel(a: Application) : BaseViewModel<PlusRepository>(a) {
    init {
        // The base class may already hold a repository, so one is created only when none is set.
        if (mRepository == null) {
            mRepository = PlusRepository()
        }
    }

    fun userVipCenter(cbr: OnCallback<PlusPageDataVo>) {
        // The safe call means that with no repository nothing runs and the callback is never
        // invoked.
        mRepository?.userVipCenter(cbr)
    }

    fun vipOrder(type: Int, type2: Int, code: Int, currency: String, cb: OnCallback<PayInfoData>) {
        mRepository?.buyVip(type, type2, code, currency, cb)
    }

    fun lottery(cbr: OnCallback<LotteryRewardVo>) {
        mRepository?.communityLotteryDo(cbr)
    }

    fun lotteryData(cbr: OnCallback<LotteryPageDataVo>) {
        mRepository?.communityLotteryPage(cbr)
    }

    fun lotteryHistory(cbr: OnCallback<List<LotteryHistoryDataVo>>) {
        mRepository?.lotteryRecord(cbr)
    }

    fun buyCoupon(goodsId: Int, payType: Int, currency: String, cbr: OnCallback<PayInfoData>) {
        mRepository?.buyCoupon(goodsId, payType, currency, cbr)
    }
}
