/*
 * Passes support requests from the UI to NewKeFuRepository, creating the repository on
 * construction if the base class has not supplied one; each method hands its callback to the
 * repository unchanged.
 */
package com.sy277.app.core.data.model.kefu

import android.app.Application

import com.sy277.app.core.data.repository.kefu.NewKeFuRepository
import com.sy277.app.core.data.repository.kefu.getKefuQuestionInfo
import com.sy277.app.core.inner.OnCallback
import com.sy277.base.AbsViewModel
import java.util.TreeMap

class NewKeFuViewModel(application: Application) : AbsViewModel<NewKeFuRepository>(application) {

    init {
        if (mRepository == null)
            mRepository =  NewKeFuRepository()
    }

    fun getKefuInfo(cb: OnCallback<KefuInfoData>) {
        mRepository?.getKefuInfo(cb)
    }

    fun getVipKefuInfo(cb: OnCallback<VipKefuInfoData>) {
        mRepository?.getVipKefuInfo(cb)
    }

    /** The support centre's question groups. */
    fun getKefuQuestionInfo(cb: OnCallback<KefuQuestionInfoData>) {
        // The endpoint is named by the "api" entry of a TreeMap, which keeps the request
        // parameters sorted by key.
        mRepository?.getKefuQuestionInfo(cb, TreeMap<String, Any>().apply { put("api", "kefu_question_list") })
    }
}
