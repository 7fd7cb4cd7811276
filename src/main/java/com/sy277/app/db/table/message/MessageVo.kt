package com.sy277.app.db.table.message

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A message kept in the local database (DBUtils.messageBox); message_type 1 is customer service, 4 a message with an action.
 */
@Entity
class MessageVo(
    @Id
    var id: Long = 0,
    var message_id: Int = 0,
    var message_type: Int = 0,
    var message_content_action_text: String? = null,
    var message_title: String? = null,
    var message_content: String? = null,
    var add_time: Long = 0,
    var message_read: Int = 0,
)
