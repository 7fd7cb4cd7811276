package com.sy277.app.core.data.model.rebate

/** The row of the rebate list that says there is nothing to show. */
class RebateEmptyDataVo
