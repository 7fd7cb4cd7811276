package com.sy277.app1.model.game

/** A picture of a guide, by its address. */
class GuideP(val url: String)
