package com.sy277.app1.model.game

/** The end of a game's comments. */
class DetailFooterVo
