package com.sy277.app.core.data.model

import kotlinx.serialization.Serializable

/**
 * The state and message of a server reply; state "ok" means success.
 */
@Serializable
open class BaseVo(var state: String? = null, var msg: String? = null) {
    val isStateOK: Boolean
        get() = "ok" == state

    /** The session was refused: the user has to log in again. */
    val isTokenFailure: Boolean
        get() = "no_login" == state || "no_login" == msg
}
