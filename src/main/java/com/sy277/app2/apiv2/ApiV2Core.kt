package com.sy277.app2.apiv2

import com.sy277.app.AppBuildConfig
import com.sy277.app.model.UserInfoModel
import com.sy277.http.URL

/**
 * Base of the v2 API client: its address, and the parameters every request carries.
 */
abstract class ApiV2Core {
    /** The v2 API's address; each request adds its path (Userlogin/google, Advert/getValue...). */
    val url: String
        get() = URL.API_V2_URL

    /**
     * Adds the app id and the time (s); a signed request also carries the logged-in user's uid
     * and token.
     */
    protected fun addCommonParams(needSign: Boolean, maps: MutableMap<String, String>) {
        maps["appid"] = AppBuildConfig.APP_UPDATE_ID
        maps["time"] = (System.currentTimeMillis() / 1000).toString()
        if (needSign) {
            UserInfoModel.getInstance().userAuth?.let {
                maps["uid"] = it.uid.toString()
                maps["token"] = it.token
            }
        }
    }
}
