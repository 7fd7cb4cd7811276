/*
 * Decodes one pulled message and maps it onto a MessageVo.
 */
package com.sy277.app.core.data.model.message

import com.sy277.app.db.table.message.MessageVo
import kotlinx.serialization.Serializable

/**
 * One message of the msg_kefumsg (type 1) and msg_gamechange pulls; add_time in seconds.
 */
@Serializable
data class MessageInfoKt(
    val id: Int = 0,
    val type: Int = 0,
    val title: String = "",
    val content: String = "",
    val add_time: Long = 0,
    val content_action_text: String? = null,
) {
    /**
     * Each field is copied unchanged, so add_time stays in seconds and a null action text stays
     * null.
     */
    fun transformIntoMessageVo(): MessageVo = MessageVo(
        message_id = id,
        message_type = type,
        message_content_action_text = content_action_text,
        message_title = title,
        message_content = content,
        add_time = add_time,
    )
}
