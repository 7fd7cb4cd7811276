package com.sy277.app1.core.data.model.game

/**
 * The header row above the selected games of a home list.
 */
class TitleVo
