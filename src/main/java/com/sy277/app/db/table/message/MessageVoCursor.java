/*
 * Writes MessageVo objects into ObjectBox: Box.put hands each object to put here, which passes its
 * values to the store and writes the resulting id back. The Factory lets the store build a cursor
 * for each transaction, and MessageVo_ supplies the property ids and the id getter.
 */
package com.sy277.app.db.table.message;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MessageVoCursor extends Cursor<MessageVo> {
    private static final MessageVo_.MessageVoIdGetter ID_GETTER = MessageVo_.__ID_GETTER;
    /**
     * Property ids are read once from MessageVo_, so each put sends them without further lookups.
     */
    private static final int __ID_message_id = MessageVo_.message_id.id;
    private static final int __ID_message_type = MessageVo_.message_type.id;
    private static final int __ID_message_content_action_text = MessageVo_.message_content_action_text.id;
    private static final int __ID_message_title = MessageVo_.message_title.id;
    private static final int __ID_message_content = MessageVo_.message_content.id;
    private static final int __ID_add_time = MessageVo_.add_time.id;
    private static final int __ID_message_read = MessageVo_.message_read.id;

    public MessageVoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageVo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MessageVo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MessageVo entity) {
        // Arguments come as pairs of property id and value, grouped by kind: the three strings, an
        // empty slot (0, null), add_time with two empty long slots, the three ints, then empty
        // float and double slots; one call carries everything, hence the first-and-complete flags.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_message_content_action_text, entity.getMessage_content_action_text(), __ID_message_title, entity.getMessage_title(),
                __ID_message_content, entity.getMessage_content(), 0, null, __ID_add_time, entity.getAdd_time(), 0, 0, 0, 0,
                __ID_message_id, entity.getMessage_id(), __ID_message_type, entity.getMessage_type(), __ID_message_read, entity.getMessage_read(), 0, 0.0f, 0, 0.0d);
        // A zero id makes the store add a row with a new id, while a known id replaces that row;
        // writing the id back lets a later put of the same object replace rather than add.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<MessageVo> {
        @Override
        public Cursor<MessageVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageVoCursor(tx, cursor, boxStore);
        }
    }
}
