/*
 * Holds splash screen state for Compose: a countdown that starts at 3 and drops by one each second
 * on a background coroutine, and a splash image fetched on IO. The image is published only when
 * the response is OK and its pic is a non-blank string starting with http. startCountDown and
 * resetCdt both cancel any running countdown job first, so at most one job started here is
 * ticking.
 */
package com.sy277.app.ui.splash

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动闪屏ViewModel
 */
class SplashVM: BaseJPVM() {

    companion object {
        // 缓存key
        private const val CACHE_KEY: String = "splash_screen"
    }

    /**
     * Seconds left; for example 3 becomes 2, 1, then 0 over about three seconds, where the loop
     * stops.
     */
    val cdt: MutableIntState = mutableIntStateOf(3)

    var cdtJob: Job? = null

    val splashImg: MutableState<SplashDataKt?> = mutableStateOf(null)

    /**
     * Setting 0 after cancelling means a later startCountDown finishes at once without ticking.
     */
    fun resetCdt(){
        cdtJob?.cancel()
        cdt.intValue = 0
    }

    fun startCountDown() {
        cdtJob?.cancel()
        cdtJob = viewModelScope.launch(Dispatchers.Default) {
            //countDown
            while (cdt.intValue>0){
                delay(1.seconds)
                cdt.intValue --
            }
        }
    }

    /**
     * splashImg stays at its previous value, null if never set, when the call fails or pic is
     * blank or lacks the http prefix.
     */
    fun getSplashData() {
        viewModelScope.launch(Dispatchers.IO) {
            val p = newMap()
            p["api"] = CACHE_KEY
            // request and parse on IO; login / real-name redirects are queued by the helper
            val rr = JPApiHelper.apiCallWithSerialization<SplashDataKt>(p)
            if( rr.isOk() ){
                rr.data?.let {
                    if(it.pic.isNotBlank() && it.pic.startsWith("http")){
                        splashImg.value = it
                    }
                }
            }
        }
    }
}
