/*
 * Serializable Markdown robot message: the companion encodes content to JSON through
 * GlobalLenientParser and formats game or cloud-game error reports as Markdown text.
 */
package com.sy277.v27.external

import com.sy277.app.R
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * 机器人消息Markdown Model
 */
@Serializable
data class RobotMarkDownBean(
    val markdown: MarkDownBean,
    val msgtype: String = "markdown",
) {
    companion object {
        /**
         * Nests the content in a MarkDownBean inside a RobotMarkDownBean, then encodes it with the
         * shared lenient Json instance.
         */
        fun toRequestJsonString(content: String): String {
            return GlobalLenientParser.json.encodeToString(
                RobotMarkDownBean(
                    MarkDownBean(
                        content = content
                    )
                )
            )
        }

        /**
         * trimIndent strips the shared indent and the blank first and last lines, so gamename
         * "Foo" and gameid 12 give a "## Foo" heading followed by "**12**".
         */
        fun buildMarkdown(gamename: String, gameid: Int, error: String): String {
            return """
                ## $gamename
                **$gameid**
                <font color="warning">$error</font>
                
            """.trimIndent()
        }

        /**
         * Same layout as buildMarkdown plus the cloud game ID; errorCode "E1" with error "timeout"
         * renders as "E1: timeout".
         */
        fun buildCloudMarkdown(gamename: String, gameid: String, cloudid: String, errorCode: String, error: String): String {
            I18nHelper.getStr1(R.string.code_68a8239e, gamename, gameid, cloudid, errorCode, error)
            return """
                ## $gamename
                **平台游戏ID:$gameid**
                **云游戏ID:$cloudid**
                <font color="warning">$errorCode: $error</font>
                
            """.trimIndent()
        }
    }
}
