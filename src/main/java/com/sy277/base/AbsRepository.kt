package com.sy277.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A repository: holds the Rx subscriptions of its requests, so they end with their screen.
 */
abstract class AbsRepository {
    private val disposables = CompositeDisposable()

    /** Rebuilds the request service when the server address has changed. */
    open fun refreshApiService() {
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun unDisposable() {
        disposables.clear()
    }
}
