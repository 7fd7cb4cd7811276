/*
 * Defines four composable lambdas, each rendering one VIP screen: the main page, rules, coupons or
 * records.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.Composable

internal val vipPageLambda: @Composable () -> Unit = { VipPage() }

internal val vipRulePageLambda: @Composable () -> Unit = { VipRulePage() }

internal val vipCouponPageLambda: @Composable () -> Unit = { VipCouponPage() }

internal val vipRecordPageLambda: @Composable () -> Unit = { VipRecordPage() }
