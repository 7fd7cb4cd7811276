/*
 * A function object that returns the activity's own ViewModelStore on every call, for use as a
 * store-producing lambda.
 */
package com.sy277.v27

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class JPAccountActivityViewModelStore(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
