/*
 * Pairs a title with a required, non-null mutable list of RecommendGenreVo.
 */
package com.sy277.app1.model.main.recommend

class RMFLVo(var title: String, var data: MutableList<RecommendGenreVo>)
