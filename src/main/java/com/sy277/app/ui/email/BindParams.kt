/*
 * Holds the ID token, verification code and email address together as one immutable value.
 */
package com.sy277.app.ui.email

data class BindParams(
    val idToken: String,
    val code: String,
    val email: String
)
