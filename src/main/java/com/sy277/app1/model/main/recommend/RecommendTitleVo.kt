/*
 * A data holder that carries one title string for a recommend list.
 */
package com.sy277.app1.model.main.recommend

class RecommendTitleVo(val title: String)
