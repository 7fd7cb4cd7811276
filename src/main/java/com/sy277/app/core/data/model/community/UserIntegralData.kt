/*
 * Serializable integral record; both fields default to zero and can be set only inside this class.
 */
package com.sy277.app.core.data.model.community

import kotlinx.serialization.Serializable

@Serializable
class UserIntegralDataKt {

    var integral: Int = 0
        private set
    var is_special: Int = 0
        private set
}
