/*
 * View model for the download screen, creating a DownloadRepository when none is set.
 */
package com.sy277.app.core.view.game

import com.sy277.app.BaseApp
import com.sy277.base.AbsViewModel

class DownloadVM : AbsViewModel<DownloadRepository>(BaseApp.mInstance) {

    init {
        if (mRepository == null)
            mRepository = DownloadRepository()
    }

}
