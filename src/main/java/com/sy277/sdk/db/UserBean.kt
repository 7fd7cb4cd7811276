package com.sy277.sdk.db

/**
 * An account and its password as the game SDKs on the device read them, with the time it was kept.
 */
data class UserBean(val account: String?, val password: String?, val time: Long)
