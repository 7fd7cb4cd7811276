/*
 * Searches ZDY items by text. resumeList loads a saved item list from MMKV, queryByName filters a
 * list on zdy_name and zdy_name2, and mergeList joins results while dropping repeated names. One
 * lazily created instance is shared through helper.
 */
package com.sy277.app1.model.main.recommend

import com.google.gson.reflect.TypeToken
import com.sy277.gsonextra.GsonFactory
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

class ZdySearchModel private constructor() {

    /**
     * Builds a new list and keeps the first item seen for each zdy_name, so list1 wins: list1 [A,
     * B] and list2 [B, C] give [A, B, C], with B taken from list1.
     */
    suspend fun mergeList(list1: List<ZDYItem>, list2: List<ZDYItem>): List<ZDYItem> {
        val list3: MutableList<ZDYItem> = ArrayList()
        list3.addAll(list1)
        list3.addAll(list2)
        // 去掉重复项
        val set: LinkedHashSet<String> = LinkedHashSet()
        val iterator = list3.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (set.contains(item.zdy_name)) {
                iterator.remove()
            } else {
                item.zdy_name?.let {
                    set.add(it)
                }
            }
        }
        return list3

    }

    suspend fun resumeList(): List<ZDYItem> {
        // If no string is saved under ZDY_SEARCH, an empty list is returned; otherwise Gson parses
        // the stored JSON as a ZDYItem list.
        val saveSearchString = MMKV.defaultMMKV().getString("ZDY_SEARCH", null)
        val list1: MutableList<ZDYItem> = ArrayList()
        saveSearchString?.let {
            val type: Type = object : TypeToken<List<ZDYItem>>() {}.type
            val list2 = GsonFactory.getSingletonGson().fromJson<List<ZDYItem>?>(saveSearchString, type)
            list2?.let {
                list1.addAll(it)
            }
        }
        return list1
    }

    // 搜索
    suspend fun queryByName(q: String, list1: List<ZDYItem>): List<ZDYItem> {
        return list1.filter {
            it.zdy_name?.contains(q) == true
        }.toMutableList().let { list2 ->
            // 加入关键字搜索
            val list3 = list1.filter {
                it.zdy_name2?.contains(q) == true
            }.toMutableList()
            // Matches on zdy_name2 come first. An item matching both fields stays once, at its
            // zdy_name2 position. An empty q matches every item.
            mergeList(list3, list2)
        }
    }


    companion object {
        val helper: ZdySearchModel by lazy {
            ZdySearchModel()
        }
    }
}
