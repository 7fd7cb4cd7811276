/*
 * Wraps an InviteDataKt payload and its what tag in an EventCenter and posts it on the default
 * EventBus, which delivers it to any registered subscriber.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.share.InviteDataKt
import com.sy277.app.core.ui.eventbus.EventCenter

import org.greenrobot.eventbus.EventBus

/**
 * EventBus 发送辅助
 */
internal fun postShareEvent(what: String, msg: InviteDataKt) {
    EventBus.getDefault().post(EventCenter(20010, what, msg))
}
