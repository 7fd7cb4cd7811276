/*
 * Maps the serialized client info onto the v34 ClientExtendInfo model.
 */
package com.sy277.app2.model.kt

import com.sy277.v34.model.ClientExtendInfo

fun ClientExtendInfoKt.toClientExtendInfo(): ClientExtendInfo {
    // Arguments are positional, so orientation comes before both SDK levels.
    return ClientExtendInfo(
        orientation,
        targetsdkversion,
        minsdkversion,
        signature
    )
}
