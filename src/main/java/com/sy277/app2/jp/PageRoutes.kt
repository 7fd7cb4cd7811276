/*
 * Integer codes for JPActivity's "page" extra. NONE is also the default for a missing extra and
 * makes the activity finish; codes with no branch show NoneScreen.
 */
package com.sy277.app2.jp

object PageRoutes {
    const val NONE = 0
    const val VIP_FULICARD = 1
    const val VIP_FULICARD_RECORD = 2
    const val GAME_SIGN = 3
    const val GAME_SIGN_RULE = 4
    const val GAME_SHIWAN = 5
    const val RECHARGE_REWARD = 6
    const val WELFARE = 7
    const val GAME_FANLI = 8
    const val SMRZ = 9
    const val XY_YUYUE = 10
    const val XY_WANGQI = 11
    const val ZXKF = 12
    const val ZF = 13
    const val ZFDD = 14
    const val ZFHB = 15
    const val BDYX = 16
    const val ME = 17
}
