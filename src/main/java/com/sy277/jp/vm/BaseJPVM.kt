/*
 * A base ViewModel that gives subclasses coroutine helpers tied to viewModelScope, so their work
 * is cancelled when the ViewModel is cleared. One launcher runs a block on the IO dispatcher with
 * optional error and completion callbacks. Another calls the JP API and reports the result to an
 * OnCallback on the main thread. There is also a helper for encrypted POST requests.
 */
package com.sy277.jp.vm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sy277.app.BaseApp
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.model.UserInfoModel
import com.sy277.http.HttpHelper
import com.sy277.response.api.Http277
import com.sy277.response.api.JPApiHelper
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseJPVM : ViewModel() {

    fun launch(block: suspend () -> Unit): Job = launch(block, null, null)

    fun launch(
        block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null,
        complete: (suspend () -> Unit)? = null
    ): Job {
        // The error and complete callbacks run here on the IO dispatcher too, so callers must
        // switch to Main for UI work.
        return viewModelScope.launch(context = Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                Log.e("ERR : ", e.localizedMessage ?: "unknow Exception")
                // failures inside the error callback are ignored
                error?.let {
                    try {
                        // The error callback gets a new IllegalStateException with only the
                        // original message, not the original exception type.
                        it(IllegalStateException(e.message ?: ""))
                    } catch (ex: Exception) {
                    }
                }
            } finally {
                // Because this is in finally, complete runs after both success and failure, and
                // any exception it throws is swallowed.
                complete?.let {
                    try {
                        it()
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    }

    fun newMap(): TreeMap<String, String> {
        return TreeMap()
    }

    open fun freshUser() {
        Log.e("123","fresh555")
        UserInfoModel.getInstance().freshUser()
    }

    fun logE(msg: String) {
        Log.e("HTTP", msg)
    }

    suspend fun doEncryptPost(
        url: String?,
        t: TreeMap<String, String>?
    ): String {
        // The whole map t becomes one data value, and only data and aeskey_token are posted.
        val data = Http277.createPostData(t)
        val aesKeyToken = BaseApp.instance().aesToken
        return HttpHelper.getInstance()
            .doPostWithCoroutines(url, newMap().apply {
                put("data", data)
                put("aeskey_token", aesKeyToken)
            })
    }

    /**
     * [inline] 一定要加在方法前面否则无效，[reified] 表示类型保留，只能用在 inline 方法中
     * 内联方法中跟泛型相关的使用识别符号标记，这个时候泛型会被按照真实类型编译形成字节码
     */
    inline fun <reified T> launchWithParser(
        map: TreeMap<String, String>,
        cb: OnCallback<T>
    ) {

        // onBefore runs at once on the caller's thread, before the coroutine starts.
        cb.onBefore()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val rr = JPApiHelper.apiCallWithSerialization<T>(map)

                withContext(Dispatchers.Main) {
                    // Only state "ok" counts as success. onAfter runs last on every path,
                    // including the exception path.
                    if (rr.state == "ok") {
                        cb.onSuccess(rr.data)
                    } else {
                        cb.onFailure(rr.msg)
                    }
                    cb.onAfter()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    cb.onFailure(e.localizedMessage)
                    cb.onAfter()
                }
            }
        }
    }
}
