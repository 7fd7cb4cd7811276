/*
 * Null-safe isOk checks: null gives false; RR needs state "ok", CR needs code 200.
 */
@file:JvmName("BRKt")

package com.sy277.response.api

fun RR<*>?.isOk(): Boolean {
    return this != null && this.state == "ok"
}

fun CR<*>?.isOk(): Boolean {
    return this?.code == 200
}
