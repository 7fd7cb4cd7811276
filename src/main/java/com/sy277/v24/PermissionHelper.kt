/*
 * Wraps the utilcode PermissionUtils library for checking and requesting a single permission.
 */
package com.sy277.v24

import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {
    fun checkP(p: String) = PermissionUtils.isGranted(p)

    /**
     * When the permission is permanently denied, the app settings screen opens first; onDeni then
     * runs on every denial.
     */
    fun check(p: String, onGrant: () -> Unit, onDeni: () -> Unit = {}) {
        PermissionUtils
            .permission(p)
            .callback { isAllGranted, granted, deniedForever, denied ->
                if (isAllGranted) {
                    onGrant.invoke()
                } else {
                    if (deniedForever.contains(p)) {
                        PermissionUtils.launchAppDetailsSettings()
                    }
                    onDeni.invoke()
                }
            }
            .request()
    }
}
