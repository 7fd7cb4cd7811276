/*
 * Forwards invite share-data and share-recording requests to an InviteRepository, and each result
 * reaches the caller only through the OnCallback passed in.
 */
package com.sy277.app.core.vm.invite

import android.app.Application

import com.sy277.app.core.data.model.invite.InviteShareData
import com.sy277.app.core.data.model.share.InviteDataKt
import com.sy277.app.core.data.repository.invite.InviteRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class InviteViewModel(application: Application) : BaseViewModel<InviteRepository>(application) {
    init {
        // Keeps any repository the base class already set and creates one only when none exists.
        if (mRepository == null) {
            mRepository = InviteRepository()
        }
    }

    fun getShareData(cb: OnCallback<InviteDataKt>) {
        mRepository?.getShareData(cb)
    }

    fun addInviteShare(type: Int, cb: OnCallback<InviteShareData>) {
        mRepository?.addInviteShare(type, cb)
    }
}
