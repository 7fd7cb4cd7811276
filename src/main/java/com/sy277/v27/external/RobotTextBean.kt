/*
 * Plain-text counterpart of the Markdown robot message, wrapping content in a TextBean and
 * encoding it with GlobalLenientParser's Json instance.
 */
package com.sy277.v27.external

import com.sy277.app2.model.jsons.GlobalLenientParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * 机器人消息纯文本 Model
 */
@Serializable
data class RobotTextBean(
    val text: TextBean,
    val msgtype: String = "text",
) {
    companion object {
        /**
         * msgtype keeps its "text" default, and the content is passed through without any
         * formatting.
         */
        fun toRequestJsonString(content: String): String {
            return GlobalLenientParser.json.encodeToString(
                RobotTextBean(
                    TextBean(
                        content = content
                    )
                )
            )
        }
    }
}
