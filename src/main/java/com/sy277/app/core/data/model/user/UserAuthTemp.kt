package com.sy277.app.core.data.model.user

/*
* 不会持久化存储,内存使用
* */
data class UserAuthTemp(
    val code: String = "",
    val account: String = "",
    val password: String = "",
    val type: String = "",
)
