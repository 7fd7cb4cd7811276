package com.sy277.app2.jp.pages.game.sw

import java.math.BigDecimal

/** A place of a task's ranking: the player's masked name and the reward. */
data class SwGameTaskItemRank(val hideUserName: String = "", val userBonusMoney: BigDecimal = BigDecimal.ZERO)
