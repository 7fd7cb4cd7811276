package com.dratador.shortcut.core

/** Sends a held-back pin request to the launcher, e.g. once the user has allowed it. */
fun interface Executor {
    fun executeCreate()
}
