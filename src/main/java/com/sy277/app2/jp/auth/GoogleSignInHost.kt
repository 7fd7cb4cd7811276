/*
 * Lets the sign-in helper get a Context and have the caller launch the legacy sign-in intent.
 */
package com.sy277.app2.jp.auth

import android.content.Context
import android.content.Intent

interface GoogleSignInHost {

    fun asContext(): Context

    fun launchSignIn(intent: Intent)
}
