package com.sy277.v21.event

/**
 * Posted when the claim button of a 648 card is tapped: [s] is the card's id, [position] its row.
 */
data class CardEvent(val s: String, val position: Int)
