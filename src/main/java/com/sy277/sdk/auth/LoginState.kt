/*
 * Three login phases: check in progress, logged in, or not logged in.
 */
package com.sy277.sdk.auth

enum class LoginState {
    Loading,
    Logined,
    NoLogin
}
