package com.sy277.v26.model

/**
 * Posted on the event bus when a reservable game is tapped: open its detail page.
 */
data class BookJump(val gameId: Int, val gameType: Int)
