package com.sy277.app.ui.pay

import com.sy277.app2.apiv2.model.SimpleGame

/** Adds the recently played games to the view model and shows the played-games sheet. */
class RechargeVMRecentPlayed(
    private val vm: RechargeVM,
    private val list: List<SimpleGame>
) {
    /**
     * Appends without clearing, so the games are in place before the sheet opens.
     */
    suspend operator fun invoke() {
        vm.playedGames.addAll(list)
        vm.playedGamesSheet.value = true
    }
}
