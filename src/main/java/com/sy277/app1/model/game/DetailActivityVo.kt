/*
 * Splits a game's activity entries into two lists using one test: an entry matches when its title
 * or title2 equals the localized hc_guide string, or when its typeid is 1. from keeps the
 * non-matching entries and from2 keeps only the matching ones, so between them they cover every
 * non-null entry exactly once. Both return an empty list when activity is null.
 */
package com.sy277.app1.model.game

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.NewslistBean
import com.sy277.app2.utils.I18nHelper

data class DetailActivityVo(
    val list: List<NewslistBean>
) {
    companion object {
        fun from(vo: GameInfoVo): DetailActivityVo {
            val list = mutableListOf<NewslistBean>()

            vo.activity?.let { activity ->
                for (bean in activity) {
                    // Both builders skip null entries, so neither list ever holds null.
                    if (bean == null) continue
                    if (bean.title.equals(I18nHelper.getStr(R.string.hc_guide)) || bean.title2.equals(I18nHelper.getStr(R.string.hc_guide)) || bean.typeid == 1) {
                        continue
                    }
                    list.add(bean)
                }
            }

            return DetailActivityVo(list = list)
        }

        fun from2(vo: GameInfoVo): DetailActivityVo {
            val list = mutableListOf<NewslistBean>()

            vo.activity?.let { activity ->
                for (bean in activity) {
                    if (bean == null) continue
                    if (bean.title.equals(I18nHelper.getStr(R.string.hc_guide)) || bean.title2.equals(I18nHelper.getStr(R.string.hc_guide)) || bean.typeid == 1) {
                        list.add(bean)
                    }
                }
            }

            return DetailActivityVo(list = list)
        }
    }
}
