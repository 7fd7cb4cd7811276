/*
 * Passes paged gift-card requests to a MyGiftCardRepository that init creates only when none is
 * set, returning results through the callback.
 */
package com.sy277.app.core.vm.user.welfare

import android.app.Application

import com.sy277.app.core.data.model.welfare.MyGiftCardItem
import com.sy277.app.core.data.repository.user.welfare.MyGiftCardRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class MyGiftCardViewModel(application: Application) : BaseViewModel<MyGiftCardRepository>(application) {

    init {
        if (mRepository == null) mRepository = MyGiftCardRepository()
    }

    fun getMyGiftCardData(page: Int, pageCount: Int, cb: OnCallback<List<MyGiftCardItem>>) {
        // With a null mRepository nothing runs and cb is never called.
        mRepository?.getMyGiftCardData(page, pageCount, cb)
    }

}
