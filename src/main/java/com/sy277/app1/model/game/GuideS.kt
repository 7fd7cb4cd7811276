package com.sy277.app1.model.game

/** A paragraph of a guide's text. */
class GuideS(val text: String)
