package com.fast.mob.helper

import com.sy277.app.AppBuildConfig

/** Where the offline web app's API is, and the parameters every request to it carries. */
object ProjectHelper {

    private const val API_URL = "https://appapi.gamehub.example/fastmob/"

    /** The web app's latest version: {"version": N}. */
    const val apiVersionUrl = API_URL + "version"

    /** The package for the client's version (parameter version, 0 for none): {"current": N, "full": url, "patch": url}. */
    const val apiDownloadUrl = API_URL + "download"

    fun getParams(): MutableMap<String, String> = mutableMapOf("appid" to AppBuildConfig.APP_UPDATE_ID)
}
