package com.sy277.app1.model.game

/** The heading above a game's comments. */
class DetailTitleVo
