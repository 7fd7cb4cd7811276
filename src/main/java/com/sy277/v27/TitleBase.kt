/*
 * Serializable generic holder pairing an optional title with a nullable payload of any type T.
 */
package com.sy277.v27

import kotlinx.serialization.Serializable

@Serializable
class TitleBase<T> {
    var title: String? = null
    var list: T? = null
}
