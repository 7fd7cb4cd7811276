package com.sy277.app1.model.main.recommend

/**
 * A plaque of games (tp_type 3); its holder handles the taps on each game.
 */
class CPG(val data: TablePlaqueVo)
