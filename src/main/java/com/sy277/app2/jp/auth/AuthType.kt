/*
 * Auth pages the login screen can show, held in AuthModel.pageState.
 */
package com.sy277.app2.jp.auth

/**
 * Description: 登录-注册类型
 */
enum class AuthType{
    MOBILE,
    EMAIL,
    PASSWORD,
    REGISTER
}
