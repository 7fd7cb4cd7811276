package com.sy277.app1.view.detail

import com.blankj.utilcode.util.AdaptScreenUtils

/** Pixels of [pt] points of the design's screen. */
internal fun pt2px(pt: Float): Int = AdaptScreenUtils.pt2Px(pt)
