package com.sy277.sdk.db

/**
 * The logged-in user's id and token as the game SDKs on the device read them.
 */
data class UserToken(val uid: String, val token: String, val time: Long)
