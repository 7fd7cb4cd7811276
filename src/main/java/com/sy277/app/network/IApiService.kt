package com.sy277.app.network

import com.sy277.app.core.data.model.BaseResponseVo
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The action API's multipart form: data and aeskey_token as in JPApiService, plus files.
 */
interface IApiService {
    @Multipart
    @POST("/index.php/App/index")
    fun postClaimDataWithPic(
        @Query("api") api: String?,
        @Part("data") data: RequestBody,
        @Part("aeskey_token") token: RequestBody,
        @Part parts: List<MultipartBody.Part>?,
    ): Flowable<BaseResponseVo<Any>>
}
