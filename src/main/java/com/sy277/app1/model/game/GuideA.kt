package com.sy277.app1.model.game

/** The guide's extra note (extend_1), shown under its head. */
class GuideA(val text: String)
