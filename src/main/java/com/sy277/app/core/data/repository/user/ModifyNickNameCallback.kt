/*
 * Delivers a finished nickname response to the callback: onSuccess with the data when state is
 * "ok", otherwise onFailure with msg, and onAfter in both cases.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class ModifyNickNameCallback(private val resp: RR<String?>, private val cb: OnCallback<String?>) {
    operator fun invoke(){
        if(resp.state == "ok"){
            cb.onSuccess(resp.data)
        }else{
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
