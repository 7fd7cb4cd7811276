/*
 * Hands the card list to the callback on the caller's thread.
 */
package com.sy277.app2.model

import com.sy277.app.core.data.model.game.CardlistBean

internal fun deliverCards(callback: (List<CardlistBean>) -> Unit, beans: List<CardlistBean>) {
    callback.invoke(beans)
}
