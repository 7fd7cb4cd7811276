package com.sy277.app1.core.view.game

/** A choice between two (EventBus): the card list's tabs, true for the left one. */
class BooleanEvent(val b: Boolean)
