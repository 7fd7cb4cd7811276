package com.fast.mob.helper

import com.sy277.http.HttpDns
import com.sy277.http.HttpHelper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The HTTP clients of the offline web app: the app's client for its API, one with a longer read timeout for its packages. */
object FastMobHelper {

    fun getClient(): OkHttpClient = HttpHelper.getInstance().getHttpClient()

    fun getDownloadClient(): OkHttpClient =
        HttpHelper.getInstance().getHttpClientBuilder().dns(HttpDns()).readTimeout(2, TimeUnit.MINUTES).build()
}
