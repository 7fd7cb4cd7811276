package com.sy277.app1.model.main

/**
 * One row of the returning-user reward dialog: points (isIntegral) or a coupon, with its note.
 */
data class RewardVo(val name: String, val explain: String, val isIntegral: Boolean)
