package com.sy277.app2.jp.compounent

/**
 * Maps a page of a pager with a very large page count back to an index into the banner data.
 */
object BannerIndexHelper {
    fun calculateActualIndex(page: Int, count: Int): Int = if (count <= 0) 0 else Math.floorMod(page, count)

    fun getRealIndex(size: Int, page: Int, startPage: Int): Int = calculateActualIndex(page - startPage, size)
}
