package com.sy277.app.core.vm.user

import android.app.Application

import com.sy277.app.core.data.model.activity.ActivityInfoKt
import com.sy277.app.core.data.model.user.CurrencyDataKt
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.data.repository.user.UserRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app1.model.exchange.ExchangeDataVo
import com.sy277.app1.model.exchange.ExchangeItemDataVo
import com.sy277.app1.model.me.CouponNumInfo
import com.sy277.app1.model.me.ExtendsDataVo
import com.sy277.v30.welfare.WelfareListBean
import com.sy277.v31.vip.VipPageDataVo

import java.io.File

import kotlin.jvm.JvmStatic

/**
 * 个人中心（我的）相关页面ViewModel
 */
open class UserViewModel(application: Application) : BaseViewModel<UserRepository?>(application) {
    companion object {
        @JvmStatic
        var exchangeLists: List<ExchangeItemDataVo>? = null
    }

    init {
        // Because the class is open, this runs after the base constructor but before any subclass
        // init block.
        if (mRepository == null) mRepository = UserRepository()
    }

    fun getCurrencyListData(type: Int, cb: OnCallback<List<CurrencyDataKt>?>) {
        mRepository?.getCurrencyListData(type, cb)
    }

    fun getWelfareList(type: Int, cb: OnCallback<WelfareListBean?>) {
        // Welfare data comes from the repository's benefit list call, and type is passed through
        // unchanged.
        mRepository?.getBenefitListData(type, cb)
    }

    fun modifyNickName(nickname: String, cb: OnCallback<String?>) {
        mRepository?.modifyNickName(nickname, cb)
    }

    /**
     * cb is star-projected, so the result type is not fixed here.
     */
    fun uploadUserIcon(localPathFile: File, cb: OnCallback<*>) {
        mRepository?.uploadUserIcon(localPathFile, cb)
    }

    fun exchangeActivate(code: String, cb: OnCallback<List<ExchangeDataVo>?>) {
        mRepository?.exchangeActivate(code, cb)
    }

    fun exchangeList(cb: OnCallback<List<ExchangeItemDataVo>?>) {
        mRepository?.exchangeList(cb)
    }

    fun getExtendsInfo(cb: OnCallback<ExtendsDataVo?>) {
        mRepository?.getExtendsInfo(cb)
    }

    fun getCouponCount(cb: OnCallback<CouponNumInfo?>) {
        mRepository?.getCouponCount(cb)
    }

    fun getStopServiceList(cb: OnCallback<List<ActivityInfoKt>?>) {
        mRepository?.getStopServiceList(cb)
    }

    //查询用户的会员身份
    fun getUserVip(cb: OnCallback<VipPageDataVo?>) {
        mRepository?.userVipState(cb)
    }

    fun getCode(mobile: String, isCheck: Int, cb: OnCallback<String>) {
        mRepository?.getCode(mobile, isCheck, cb)
    }

    fun mobileLogin(mobile: String, code: String, cb: OnCallback<UserInfoData>) {
        mRepository?.mobileLogin(mobile, code, cb)
    }
}
