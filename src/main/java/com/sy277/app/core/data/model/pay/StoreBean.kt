/*
 * Holds a currency symbol and amount; amountStr stays empty until transformStr fills it.
 */
package com.sy277.app.core.data.model.pay

data class StoreBean(
    var currency: String = "",//货币符号
    var amount: Long = 0,//货币面额
    var amountStr: String = ""//货币面额 最终展示的
) {
    //转变货币显示字符表现
    fun transformStr() {
        amountStr = when {
            // Integer division truncates, so 123456 becomes "123K", while 99999 stays "99999".
            amount >= 100000 -> {
                (amount / 1000).toString() + "K"
            }
            else -> {
                amount.toString()
            }
        }
    }
}
