package com.sy277.app.config

/** The invite mode of the logged-in user, as the server sets it. */
object InviteConfig {

    /** 1: inviting only shares the app; anything else: the invite page with its rewards. */
    @JvmField
    var invite_type: Int = 0

    @JvmStatic
    fun isJustShare(): Boolean = invite_type == 1
}
