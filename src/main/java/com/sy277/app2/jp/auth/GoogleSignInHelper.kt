/*
 * Google sign-in for two Android paths. On Android 14 and later, the Credential Manager flow
 * returns the account email and ID token through a callback. On older versions, or when that flow
 * fails for any reason other than cancellation, it switches to the Play Services
 * GoogleSignInClient and hands its intent to the host. init must finish creating the
 * CredentialManager before freshPlayService can report availability. freshPlayService must run
 * before the legacy client exists.
 */
package com.sy277.app2.jp.auth

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import java.security.SecureRandom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

object GoogleSignInHelper {
    /**
     * Assigned only by init, and only when the config lookup returns a non-blank client id, so it
     * may stay uninitialized.
     */
    private lateinit var cm: CredentialManager
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    const val WEB_CLIENT_ID =
        "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"

    /**
     * Becomes true only when cm exists and Play Services reports SUCCESS; freshPlayService
     * recomputes it on each call.
     */
    val cmStateFlow = MutableStateFlow(false)

    fun init(app: Application) {
        // Runs in the background, so init returns before cm is set, and an early freshPlayService
        // call reports false.
        scope.launch(Dispatchers.IO) {
            if (ConfigManager().getGoogleClientIdByPackageName(app.packageName).isNotBlank()) {
                cm = CredentialManager.create(app)
            }
        }
    }

    object NewApi {
        @OptIn(ExperimentalEncodingApi::class)
        private fun generateSecureRandomNonce(byteLength: Int = 32): String {
            val randomBytes = ByteArray(byteLength)
            SecureRandom().nextBytes(randomBytes)
            return Base64.Default.encode(randomBytes)
        }

        suspend fun onSignInClick(
            ctx: GoogleSignInHost,
            onToken: (String, String) -> Unit
        ) {
            val googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
                .setServerClientId(WEB_CLIENT_ID)
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(false)
                .setNonce(generateSecureRandomNonce())
                .build()
            val signInRequest = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()
            val e = handleSignIn(signInRequest, ctx.asContext(), onToken)
            // Cancellation ends the flow here because handleSignIn has already shown the cancel
            // toast; no fallback follows.
            if (e is GetCredentialCancellationException) return
            // Every other failure opens the legacy flow, including NoCredentialException, an
            // unexpected credential type and a parsing error.
            if (e != null) {
                // Fall back to the legacy sign-in flow
                withContext(Dispatchers.Main) {
                    OldApi.onSignInClick(ctx)
                }
            }
        }

        private suspend fun handleSignIn(
            request: GetCredentialRequest,
            context: Context,
            onToken: (String, String) -> Unit
        ): Exception? {
            val errMsgPrefix = I18nHelper.getStr(R.string.hc_login_failed)
            return try {
                // If init never set cm, reading the lateinit throws here, the generic catch takes
                // it, and the caller falls back to OldApi.
                val result = cm.getCredential(
                    context = context,
                    request = request
                )
                handleResult(result, onToken)
            } catch (e: NoCredentialException) {
                Log.e(
                    "GoogleSignIn",
                    "$errMsgPrefix: No credentials found",
                    e
                )
                e
            } catch (e: GetCredentialCancellationException) {
                // The toast is switched to the main thread because this coroutine may be running
                // on an IO thread.
                withContext(Dispatchers.Main) {
                    ToastT.show(I18nHelper.getStr(R.string.hc_cancel_login))
                }
                e
            } catch (e: Exception) {
                Log.e(
                    "GoogleSignIn",
                    "$errMsgPrefix: Failure getting credentials",
                    e
                )
                e
            }
        }

        private fun handleResult(
            result: GetCredentialResponse,
            onToken: (String, String) -> Unit
        ): Exception? {
            val credential = result.credential
            // Only a custom credential of the Google ID token type is parsed; any other credential
            // is returned as an error, which makes the caller fall back.
            if (credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                return try {
                    val googleIdTokenCredential = GoogleIdTokenCredential
                        .createFrom(credential.data)
                    Log.e(
                        "GoogleSignIn",
                        "googleIdTokenCredential: ${googleIdTokenCredential.id}"
                    )
                    Log.e(
                        "GoogleSignIn",
                        "googleIdTokenCredential: ${googleIdTokenCredential.uniqueId}"
                    )
                    // The first argument is the email, or an empty string when it is absent; the
                    // second is the ID token.
                    onToken(
                        googleIdTokenCredential.email ?: "",
                        googleIdTokenCredential.idToken
                    )
                    null
                } catch (e: GoogleIdTokenParsingException) {
                    Log.e("GoogleSignIn", "Received an invalid google id token response", e)
                    e
                }
            } else {
                return Exception("Unexpected type of credential")
            }
        }
    }

    object OldApi {
        private lateinit var client: GoogleSignInClient

        /**
         * The client is built once; later calls only sign the existing client out again.
         */
        fun initClient(ctx: GoogleSignInHost) {

            if (::client.isInitialized) {
                // Signing out clears the previously signed-in account.
                client.signOut().addOnCompleteListener {
                }
                return
            }

            client = GoogleSignIn.getClient(
                ctx.asContext(),
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(WEB_CLIENT_ID)
                    .build()
            )
            client.signOut().addOnCompleteListener {
            }
        }

        /**
         * Needs a prior initClient, which freshPlayService calls only after Play Services is
         * confirmed; otherwise the user sees an unavailable toast.
         */
        suspend fun onSignInClick(ctx: GoogleSignInHost) {
            if (::client.isInitialized) {
                val signInIntent = client.signInIntent
                ctx.launchSignIn(signInIntent)
            } else {
                ToastT.show(I18nHelper.getStr(R.string.hc_google_service_unavailable))
            }
        }
    }

    suspend fun signIn(ctx: GoogleSignInHost, onToken: (String, String) -> Unit) {
        // UPSIDE_DOWN_CAKE is API 34.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NewApi.onSignInClick(ctx, onToken)
        } else {
            // onToken is not passed on here; the legacy result comes back only through the intent
            // the host launches.
            OldApi.onSignInClick(ctx)
        }
    }

    fun freshPlayService(ctx: GoogleSignInHost) {
        if(::cm.isInitialized) {
            // The flag depends on both cm existing and Play Services reporting SUCCESS.
            cmStateFlow.value = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx.asContext()) == ConnectionResult.SUCCESS
            if(cmStateFlow.value) {
                OldApi.initClient(ctx)
            }
        } else {
            cmStateFlow.value = false
        }
    }
}
