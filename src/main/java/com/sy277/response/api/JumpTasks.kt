package com.sy277.response.api

import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.ws.ActivityLifecycleHelper

/**
 * The jump queued on a reply of state no_login: the session has expired, so the user is logged
 * out and the sign-in screen opens over the current one (with no current activity the user is
 * still logged out, but no screen opens).
 */
object LoginJumpTask : JumpQueueManager.JumpTask {
    override fun doTask() {
        UserInfoModel.getInstance().login(null)
        ActivityLifecycleHelper.currentActivity?.let { AuthActivity.jump(it) }
    }

    fun doLoginTask() = doTask()
}

/**
 * The jump queued on a reply of state no_idcard: the real-name verification page opens.
 */
object RealNameJumpTask : JumpQueueManager.JumpTask {
    override fun doTask() {
        ActivityLifecycleHelper.currentActivity?.let { JPActivity.jump(PageRoutes.SMRZ, it, true) }
    }

    fun doVerifyTask() = doTask()
}

// The other names the request code gives these two jumps.
@JvmField val ApiCallLoginJump: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val ApiCallLoginJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val ApiCallLoginTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val ApiCallWithSerializationLoginTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val apiCallWithSerializationLoginTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JPApiHelperApiCallLogin: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JPApiHelperApiCallWithSerialization21: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JPApiHelperApiCallWithSerializationLoginTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JPApiHelperLoginJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JPApiHelperLoginTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JPApiLoginJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JPApiLoginTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JpLoginJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JumpTaskLogin: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val JumpToLogin: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val LoginExpiredJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val LoginRequiredJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val LoginRequiredTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val NoLoginJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val SessionExpiredJumpTask: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val SynInfoHc: JumpQueueManager.JumpTask = LoginJumpTask
@JvmField val loginJumpTask: JumpQueueManager.JumpTask = LoginJumpTask

@JvmField val ApiCallIdcardJump: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val ApiCallRealNameTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val ApiCallSmrzTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val ApiCallVerifyJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val ApiCallVerifyTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val ApiCallWithSerializationRealNameTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val apiCallWithSerializationSmrzTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiHelperApiCallRealName: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiHelperApiCallWithSerialization22: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiHelperApiCallWithSerializationRealNameTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiHelperIdCardJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiHelperRealNameTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiHelperSmrzTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiSmrzJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiSmrzTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JPApiVerifyJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JpVerifyJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JumpTaskRealName: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JumpTaskSmrz: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val JumpToRealName: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val NotVerifiedJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val notVerifiedJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val RealNameCheckJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val RealNameTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val SmrzJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val SynInfoHc2: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val VerifyJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val realNameJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val verifyJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
@JvmField val RealNameVerifyJumpTask: JumpQueueManager.JumpTask = RealNameJumpTask
