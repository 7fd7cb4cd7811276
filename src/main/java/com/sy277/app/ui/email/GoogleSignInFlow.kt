/*
 * Runs Google sign-in from a context that must also be a GoogleSignInHost, and delivers the email
 * and ID token to onResult on the main thread. Success and failure both clear pendingGoogleAction.
 * Failure also stops loading and shows a warning toast.
 */
package com.sy277.app.ui.email

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.jp.auth.GoogleSignInHelper
import com.sy277.app2.jp.auth.GoogleSignInHost
import com.sy277.app2.utils.I18nHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun BindEmailVM.googleSignInFlow(
    context: Context,
    onResult: (email: String, idToken: String) -> Unit
) {
    try {
        // If context is not a GoogleSignInHost, this cast throws inside the try, so it ends in the
        // failure toast.
        GoogleSignInHelper.signIn(context as GoogleSignInHost) { email, idToken ->
            viewModelScope.launch(Dispatchers.Main) {
                pendingGoogleAction = null
                onResult(email, idToken)
            }
        }
    } catch (e: Exception) {
        Log.e("BindEmailVM", "Google sign-in failed", e)
        withContext(Dispatchers.Main) {
            loading.value = false
            pendingGoogleAction = null
            ToastT.warning(I18nHelper.getStr1(R.string.hc_fmt_google_auth_failed, e.message ?: ""))
        }
    }
}
