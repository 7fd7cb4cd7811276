/*
 * View model for activity and announcement lists that ensures an ActivityRepository exists once
 * constructed and forwards each paged request and its callback to it.
 */
package com.sy277.app.core.vm.activity

import android.app.Application

import com.sy277.app.core.data.repository.activity.ActivityRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.jp.page.fuli.ActivityInfoKt

class ActivityViewModel(application: Application) : BaseViewModel<ActivityRepository>(application) {
    init {
        // Creates a repository only if none is already set, so the forwarding calls below have a
        // target.
        if (null == mRepository) {
            mRepository = ActivityRepository()
        }
    }

    fun getActivityListData(type:Int,page:Int,pageCount:Int,cb: OnCallback<List<ActivityInfoKt>>){
        mRepository?.getActivityListData(type, page, pageCount, cb)
    }

    fun getAnnouncementListData(kw:String?,type:Int,page:Int,pageCount:Int,cb:OnCallback<List<ActivityInfoKt>>){
        mRepository?.getAnnouncementListData(kw,type, page, pageCount, cb)
    }
}
