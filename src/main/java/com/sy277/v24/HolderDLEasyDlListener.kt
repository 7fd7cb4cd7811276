/*
 * Download listener that keeps a set of TextViews bound to one download and writes status text
 * into all of them. Writes are started from an IO coroutine, and each assignment is switched onto
 * the main thread.
 */
package com.sy277.v24

import android.widget.TextView

import java.util.concurrent.CopyOnWriteArraySet

import cn.cj.dl.listener.EasyDlListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class HolderDLEasyDlListener(tag: Int, tv: TextView?) : EasyDlListener() {

    /**
     * A copy-on-write set lets freshText remove entries while iterating it.
     */
    private val mTVS: MutableSet<TextView?> = CopyOnWriteArraySet()

    /**
     * The constructor view may be null and is stored as is; a null entry is removed on the next
     * freshText.
     */
    init {
        mTVS.add(tv)
    }

    fun bindText(tv: TextView?) {
        tv?.let { mTVS.add(it) }
    }

    /**
     * For a non-null view the let returns Unit, so only a null entry reaches remove.
     */
    fun freshText(text: String) {
        GlobalScope.launch(Dispatchers.IO) {
            mTVS.forEach {
                it?.let {
                    withContext(Dispatchers.Main) {
                        it.text = text
                    }
                } ?: mTVS.remove(it)
            }
        }
    }
}
