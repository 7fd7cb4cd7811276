package com.sy277.app1.model.game

/** The head of a guide: its title, author, publish time (seconds) and views. */
class GuideT(val title: String?, val author: String?, val time: Long?, val see: Int)
