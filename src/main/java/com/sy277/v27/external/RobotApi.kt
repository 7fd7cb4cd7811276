package com.sy277.v27.external

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The team's chat robot: game problem reports (robot) and cloud-game errors (cloud) are posted
 * to it as markdown messages.
 */
interface RobotApi {
    @POST("robot/send")
    suspend fun robot(@Body body: RequestBody): ResponseBody

    @POST("robot/cloud")
    suspend fun cloud(@Body body: RequestBody): ResponseBody

    companion object {
        /** The robot's address; BaseApplication's server setting points it at that server. */
        var BASE_URL = "https://robot.example/"

        fun create(): RobotApi = Retrofit.Builder().baseUrl(BASE_URL).build().create(RobotApi::class.java)
    }
}
