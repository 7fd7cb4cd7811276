/*
 * Delivers a version response to the callback by passing only its data payload to onSuccess.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.version.VersionDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class AppVersionSuccess(private val cb: OnCallback<VersionDataKt>, private val rr: RR<VersionDataKt>) {
    fun run() = cb.onSuccess(rr.data)
}
