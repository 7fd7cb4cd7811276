/*
 * Starts Google sign-in and forwards the returned id and idToken to requestAuthWithGoogleIdToken.
 */
package com.sy277.app2.jp.auth

import android.app.Activity
import android.util.Log

/**
 * 发起 Google 登录，取得 idToken 后向服务端认证。
 */
internal suspend fun AuthViewModel.performGoogleAuth(activity: Activity) {
    // The cast throws ClassCastException unless the activity implements GoogleSignInHost.
    GoogleSignInHelper.signIn(activity as GoogleSignInHost) { id, idToken ->
        Log.e("GoogleSignIn", "idToken received")
        requestAuthWithGoogleIdToken(id, idToken)
    }
}
