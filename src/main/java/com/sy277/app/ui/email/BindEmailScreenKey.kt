/*
 * Serializable object keys for four bind-email screens: bind, bound, and two change steps.
 */
package com.sy277.app.ui.email

import kotlinx.serialization.Serializable

sealed interface BindEmailScreenKey {
    @Serializable
    data object Bind : BindEmailScreenKey

    @Serializable
    data object Bound : BindEmailScreenKey

    @Serializable
    data object Change1 : BindEmailScreenKey

    @Serializable
    data object Change2 : BindEmailScreenKey
}
