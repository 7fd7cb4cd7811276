package com.sy277.app2.model

/**
 * Posted (sticky) on EventBus when a user logs in or out.
 */
class LoginOrOutEvent(val state: Int) {
    companion object {
        const val STATE_IN_SUCCESS = 1
    }
}
