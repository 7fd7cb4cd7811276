package com.sy277.stub.server

import android.os.Looper
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.model.UserInfoModel
import com.sy277.response.api.JPApiHelper
import java.time.Duration
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds; fails after thirty seconds. */
fun settle(done: () -> Boolean) {
    repeat(1500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("still waiting after thirty seconds")
}

/** Runs [block] off the main thread, running the main looper meanwhile, and gives its result. */
fun <T> awaitOffMain(block: suspend () -> T): T {
    val job = CoroutineScope(Dispatchers.IO).async { block() }
    settle { job.isCompleted }
    return runBlocking { job.await() }
}

/**
 * Logs the user in on the stand-in and in the app, as the login screen does. The user's info is
 * asked for directly, as CommonHelper's 2 s guard on repeats would skip it in a later test (the
 * clock starts anew with each test).
 */
fun logInApp(username: String, password: String): UserAuth = awaitOffMain {
    val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(
        TreeMap(mapOf("api" to "login", "username" to username, "password" to password))).data!!
    UserInfoModel.getInstance().loginAuth(auth, needGetUserInfo = false)
    UserInfoModel.getInstance().login(JPApiHelper.apiCallWithSerialization<UserInfoData>(
        TreeMap(mapOf("api" to "get_userinfo", "uid" to auth.uid.toString(), "token" to auth.token))).data)
    auth
}.also { auth -> settle { UserInfoModel.getInstance().userInfo?.uid == auth.uid } }

/**
 * Logs the app out once a logged-in user's info is in, and waits until both are gone: a user post
 * still queued when a test ends is lost with its looper, and its LiveData then keeps that post
 * pending for good (a later postValue only replaces the pending value) and takes no later value.
 * It logs out even when the info never came, so that a rerun does not start logged in.
 */
fun logOutApp() {
    val users = UserInfoModel.getInstance()
    try {
        if (users.isLogined) settle { users.userInfo != null }
    } finally {
        users.login(null)
        settle { !users.isLogined && users.userInfo == null }
    }
}
