/*
 * Shared base view model that forwards user-data, points and share requests to the repository in
 * mRepository; each call does nothing while that repository is null.
 */
package com.sy277.app.core.vm

import android.app.Application

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.community.UserIntegralDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.model.UserInfoModel
import com.sy277.base.AbsViewModel

/**
 * 方便复用的基础VM层
 * 一般该层用作网络请求操作
 */
open class BaseViewModel<T : BaseRepository?>(application: Application) : AbsViewModel<T>(application) {
    /**
     * 更新我的数据
     * 用于在任意页面更新我的数据
     */
    open fun refreshUserData() {
        // Fetches user info only when both a repository and a stored login record exist; otherwise
        // nothing is requested.
        mRepository?.let { repo ->
            UserInfoModel.getInstance().userAuth?.let {
                repo.getUserInfo(it.uid, it.token, it.username)
            }
        }
    }

    open fun getUserIntegral(cb: OnCallback<UserIntegralDataKt>) {
        mRepository?.getUserIntegral(cb)
    }

    open fun getShareData(tag:String) {
        mRepository?.getShareData(tag)
    }
}
