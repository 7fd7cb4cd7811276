package com.sy277.app2.jp.auth

import com.sy277.app2.apiv2.ApiV2Manager

/**
 * 功能描述: 使用API V2进行Google登录认证
 */
internal class GoogleIdTokenAuthAction(
    private val email: String,
    private val token: String,
    private val viewModel: AuthViewModel,
) {
    /**
     * The result reaches viewModel through GoogleTokenSignIn, not through a return value.
     */
    suspend operator fun invoke() {
        ApiV2Manager.instance.googleSignIn(email, token) { success, msg, data ->
            GoogleTokenSignIn(email, viewModel)(success, msg, data)
        }
    }
}
