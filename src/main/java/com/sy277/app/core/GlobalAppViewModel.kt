/*
 * Hands FastMobManager.init, with the application instance, to the IO thread pool, so
 * prepairWebApp returns without waiting for it to finish.
 */
package com.sy277.app.core

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ThreadUtils
import com.fast.mob.FastMobManager
import com.sy277.app.BaseApp

class GlobalAppViewModel : ViewModel(){

    fun prepairWebApp(){
        val instance = BaseApp.mInstance

        instance?.let{ it->
            ThreadUtils.getIoPool().execute(Runnable {
                FastMobManager.init(it)
            })

        }
    }

}
