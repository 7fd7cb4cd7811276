/*
 * An ObjectBox entity for one saved login, holding its name, login-type flags, password and
 * last-save time in epoch milliseconds.
 */
package com.sy277.v25.data

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class AccountInfo(
    @Id(assignable = true)
    var id: Long = 0,
    var name: String = "",
    var isMobile: Boolean = false,
    var isEmail: Boolean = false,
    var password: String? = null,
    var lastTime: Long = 0,
)
