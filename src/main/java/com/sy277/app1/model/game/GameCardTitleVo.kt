package com.sy277.app1.model.game

/** The tab row above a game's gift cards (normal ones, and ones for recharging). */
class GameCardTitleVo
