package com.sy277.app.db.table.message

import com.sy277.app.db.DBUtils

/**
 * The messages that the customer-service and game-change pulls keep (DBUtils.messageBox): one row
 * per message_type and message_id, unread until the message page reads it.
 */
class MessageDbHelper private constructor() {

    companion object {
        private val helper by lazy { MessageDbHelper() }

        @JvmStatic
        fun getInstance(): MessageDbHelper = helper
    }

    /** A message already kept (same type and id) is replaced, keeping its read state. */
    fun saveMessageVo(messageVo: MessageVo) {
        val box = DBUtils.messageBox
        val old = box.query(
            MessageVo_.message_type.equal(messageVo.message_type.toLong())
                .and(MessageVo_.message_id.equal(messageVo.message_id.toLong()))
        ).build().findFirst()
        if (old != null) {
            messageVo.id = old.id
            messageVo.message_read = old.message_read
        }
        box.put(messageVo)
    }

    /** The newest kept message of a type, by message_id; null when none is kept. */
    fun getMaxIdMessageVo(type: Int): MessageVo? {
        return DBUtils.messageBox.query(MessageVo_.message_type.equal(type.toLong()))
            .orderDesc(MessageVo_.message_id).build().findFirst()
    }

    /** Every kept message, the newest (by add_time) first. */
    fun getMessageList(): List<MessageVo> =
        DBUtils.messageBox.query().orderDesc(MessageVo_.add_time).build().find()

    /** Marks every unread message read. */
    fun setAllRead() {
        DBUtils.messageBox.query(MessageVo_.message_read.equal(0L)).build().find().forEach {
            it.message_read = 1
            DBUtils.messageBox.put(it)
        }
    }

    val allUnReadMessageCount: Long
        get() = DBUtils.messageBox.query(MessageVo_.message_read.equal(0L)).build().find().size.toLong()
}
