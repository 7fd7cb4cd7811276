package com.sy277.app.core.view.transaction.sell

/** The game chosen for a listing (TransactionChooseGameFragment → the sell page, through GlobalBus). */
data class TSGame(val gameId: String, val gameName: String, val gameIcon: String, val gameType: String)

/** The sub-account chosen for a listing: its login name, the name shown and its id. */
data class TSGameXH(val xhName: String, val xhNickName: String, val xhId: Int)

/** A text written on BlankTxtFragment for the field of the sell page with that index. */
data class IntStringPair(val index: Int, val text: String)
