/*
 * A click handler that calls the optional callback with its stored 真实索引. With a null callback, it
 * does nothing.
 */
package com.sy277.app2.jp.compounent

@Suppress("PropertyName", "NonAsciiCharacters")
internal class BannerItemClick(
    private val 点击事件:((index: Int) -> Unit)?,
    private val 真实索引:Int,
):()->Unit{
    override fun invoke() {
        点击事件?.invoke(真实索引)
    }
}
