package com.sy277.app1.model.main.recommend

/**
 * The footer row after the last page of a list.
 */
class BottomVo
