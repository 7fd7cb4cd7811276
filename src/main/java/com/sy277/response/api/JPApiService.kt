/*
 * Declares the one form-encoded POST endpoint; the token field defaults to the app's current
 * aesToken, read anew on each call that omits it.
 */
package com.sy277.response.api

import com.sy277.app.BaseApp
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface JPApiService {
    @POST("/index.php/App/index")
    @FormUrlEncoded
    suspend fun do277Post(
        @Query("api") api: String,
        @Field("data") data: String,
        @Field("aeskey_token") token: String = BaseApp.instance().aesToken,
    ): ResponseBody
}
