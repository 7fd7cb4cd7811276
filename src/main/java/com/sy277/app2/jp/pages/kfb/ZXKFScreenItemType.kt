/*
 * Every row that holds a Pair gets the content type "server".
 */
package com.sy277.app2.jp.pages.kfb

private class ZXKFScreenItemType<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val itemData = items[index] as Pair<*, *>
        return "server"
    }
}
