package com.sy277.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sy277.util.TUtil

/** A view model with the repository of the class its subclass names as [T]. */
open class AbsViewModel<T>(application: Application) : AndroidViewModel(application) {

    @JvmField
    var mRepository: T? = TUtil.getNewInstance<T>(this, 0)
}
