/*
 * Adapts a key function that takes an index and an item into one that takes only an index.
 */
package com.sy277.app2.jp.pages.kfb

private class ZXKFScreenItemKey<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(
            index,
            items[index]
        )
    }
}
