/*
 * Wraps a nullable RecommendPage in a mutable property named d.
 */
package com.sy277.app1.model.main.recommend

class NewRecommendLimitDiscountVo(var d: RecommendPage?)
