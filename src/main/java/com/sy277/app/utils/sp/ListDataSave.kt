package com.sy277.app.utils.sp

import com.tencent.mmkv.MMKV
import java.util.LinkedList

/**
 * Lists of texts kept on the device by key (e.g. the accounts logged in before, newest first).
 */
class ListDataSave {
    private val separator = "\n"

    fun getDataList(key: String): LinkedList<String>? =
        MMKV.defaultMMKV().decodeString(key, null)?.let { s -> LinkedList(s.split(separator).filter { it.isNotEmpty() }) }

    fun setDataList(key: String, list: List<String>) {
        MMKV.defaultMMKV().encode(key, list.joinToString(separator))
    }
}
