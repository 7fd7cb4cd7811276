/*
 * Holds one payment choice: its titles and codes, chosen currency and icon, price, amounts,
 * selectable currencies and child entries.
 */
package com.sy277.app.core.data.model.pay

/**
 * Every field has a default, so an empty instance can be built first and filled in later.
 */
data class OrderBean(
    var ptTitle: String = "",
    var ptCode1: String = "",
    var ptCode2: String = "",
    var currency: String = "", //此为在币种范围内选择的币种
    var icon: String = "", //此为在币种范围内选择的币种图标
    var img: String = "",
    var price: Int = 0,
    var diamond: String = "",
    var amount: Int = 0,
    var amountString: String = "",
    var currencyList: List<String>? = null,//此为支付类型内的币种列表(用于选择)
    var children: List<PayTypeChild>? = null

)
