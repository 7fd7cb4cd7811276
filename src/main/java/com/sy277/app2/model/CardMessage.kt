/*
 * Shows rr.msg as a warning toast, with empty text if msg is null.
 */
package com.sy277.app2.model

import com.sy277.app.core.tool.ToastT
import com.sy277.app2.model.kt.CardCodeDataKt
import com.sy277.response.api.RR

internal fun showCardMessage(rr: RR<CardCodeDataKt>) {
    ToastT.warning(rr.msg ?: "")
}
