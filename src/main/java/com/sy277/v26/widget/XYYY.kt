package com.sy277.v26.widget

import com.sy277.app1.model.main.recommend.ReserveData

/**
 * The games open for reservation, grouped by launch day.
 */
class XYYY(val data: List<ReserveData>)
