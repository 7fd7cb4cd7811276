/*
 * Handles the icon-upload reply by converting its msg text with ZhGsonHelper into the content of a
 * new BaseVo, which keeps the original state. It then passes that BaseVo to the callback. Failures
 * are not forwarded.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.data.model.BaseResponseVo
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.network.ZhGsonHelper
import com.sy277.app.network.rx.RxSubscriber
import java.util.TreeMap

class UploadUserIconSubscriber(map: TreeMap<String, String>, private val cb: OnCallback<*>):
    RxSubscriber<BaseResponseVo<*>>(map) {
    override fun onSuccess(baseResponseVo: BaseResponseVo<*>) {
        // A null msg is converted as an empty string.
        val jsonStr = baseResponseVo.msg ?: ""
        val iconContent = ZhGsonHelper.converts(jsonStr)
        val baseVo = BaseVo(baseResponseVo.state, iconContent)
        @Suppress("UNCHECKED_CAST")
        (cb as? OnCallback<BaseVo>)?.onSuccess(baseVo)
    }

    override fun onFailure(msg: String) {
    }
}
