/*
 * Maps cp_info into developer-info strings, cutting a trailing quoted or bracketed part from
 * cpname and defaulting age to "18+".
 */
package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo

data class DetailCpVo(
    val age: String,
    val cs: String,
    val bei: String,
    val ysxy: String,
    val qx: String
) {
    companion object {
        fun from(vo: GameInfoVo): DetailCpVo {
            // A match runs from an opening quote or bracket to a closing one at the end, and split
            // keeps the text before it: "Foo (Bar)" becomes "Foo ", with the space kept.
            val reg = "[‘“'\"<《(（{\\[].*[}\\])）'\">》”’]\$".toRegex()
            var cs = vo.cp_info?.cpname ?: ""
            if (reg.containsMatchIn(vo.cp_info?.cpname ?: "")) {
                cs = reg.split(vo.cp_info?.cpname ?: "")[0]
            }

            val age = vo.cp_info?.age ?: "18+"
            val bei = vo.cp_info?.beian ?: ""
            val ysxy = vo.cp_info?.privacy_url ?: ""
            val qx = vo.cp_info?.privilege_url ?: ""
            return DetailCpVo(
                age = age,
                cs = cs,
                bei = bei,
                ysxy = ysxy,
                qx = qx
            )
        }
    }
}
