/*
 * A function object that returns the activity's default ViewModelProvider.Factory on every call,
 * for use where a factory-producing lambda is expected.
 */
package com.sy277.v27

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class JPAccountActivityViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
