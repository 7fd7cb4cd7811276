/*
 * Sends data to onSuccess only when state is exactly "ok", and otherwise sends msg to onFailure.
 * onAfter runs after either branch.
 */
package com.sy277.app.core.data

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class PlusPtbLaunchWithParserCallback(
    private val resp :RR<String?>,
    private val cb: OnCallback<String>
){
    fun invokeSuspend(){
        if(resp.state == "ok"){
            cb.onSuccess(resp.data)
        }else{
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
