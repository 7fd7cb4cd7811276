package com.sy277.app.core.data.repository.user.welfare

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.welfare.MyGiftCardItem
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/** The gift cards the user has claimed, a page at a time. */
class MyGiftCardRepository : BaseRepository() {

    fun getMyGiftCardData(page: Int, pageCount: Int, cb: OnCallback<List<MyGiftCardItem>>) {
        val params = TreeMap<String, String>()
        params["api"] = "my_card_list"
        params["page"] = page.toString()
        params["pagecount"] = pageCount.toString()
        launchWithParser(params, cb)
    }
}
