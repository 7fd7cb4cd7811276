/*
 * Holds one cached SDK account record, with every field nullable. checkValue accepts it only when
 * uid and time are positive and username and token are non-empty.
 */
package com.sy277.sdk.auth

data class YqSDKAuthBean(
    var uid: Int?=0,
    var username: String? = "",
    var token: String? = "",
    var nickname: String? = "",
    var icon: String? = "",
    var time: Long? = 0,
    var pkg: String? = "",
    var appName: String? = ""
){
    fun checkValue():Boolean{
        return (uid ?: 0) > 0 && (time ?: 0) > 0 && !username.isNullOrEmpty() && !token.isNullOrEmpty()
    }
}
