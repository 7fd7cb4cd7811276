package com.sy277.app1.model.rebate

/** The head of the rebate list: how rebates work. */
class RebateHeaderVo

/** A section title of the rebate list. */
data class RebateTitleVo(val title: String)

/** The row that shows all of the user's own games ([expanded]) or only three. */
data class RebateExpandVo(val expanded: Boolean)
