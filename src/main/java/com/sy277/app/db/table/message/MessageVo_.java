/*
 * Describes MessageVo to ObjectBox: its name, entity id, class, id getter, cursor factory and one
 * Property per field. Queries such as MessageDbHelper's build their conditions and orderings from
 * these Property fields. The store reads the description through the EntityInfo methods, each of
 * which returns one of the static fields.
 */
package com.sy277.app.db.table.message;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageVo_ implements EntityInfo<MessageVo> {

    public static final String __DB_NAME = "MessageVo";
    public static final int __ENTITY_ID = 4;
    public static final Class<MessageVo> __ENTITY_CLASS = MessageVo.class;
    public static final CursorFactory<MessageVo> __CURSOR_FACTORY = new MessageVoCursor.Factory();
    static final MessageVoIdGetter __ID_GETTER = new MessageVoIdGetter();
    /**
     * Created before the Property fields because each takes it as its entity; static fields start
     * in textual order, so placed below them it would still be null when they are built.
     */
    public static final MessageVo_ __INSTANCE = new MessageVo_();

    /**
     * Arguments are the entity, the ordinal in __ALL_PROPERTIES (0 to 7), the property id (1 to 8)
     * that the cursor's puts send, the type and the name; for id, true marks it as the id
     * property, with id as its db name.
     */
    public static final Property<MessageVo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<MessageVo> message_id = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "message_id");
    public static final Property<MessageVo> message_type = new Property<>(__INSTANCE, 2, 3, Integer.TYPE, "message_type");
    public static final Property<MessageVo> message_content_action_text = new Property<>(__INSTANCE, 3, 4, String.class, "message_content_action_text");
    public static final Property<MessageVo> message_title = new Property<>(__INSTANCE, 4, 5, String.class, "message_title");
    public static final Property<MessageVo> message_content = new Property<>(__INSTANCE, 5, 6, String.class, "message_content");
    public static final Property<MessageVo> add_time = new Property<>(__INSTANCE, 6, 7, Long.TYPE, "add_time");
    public static final Property<MessageVo> message_read = new Property<>(__INSTANCE, 7, 8, Integer.TYPE, "message_read");

    /**
     * Lists the properties in ordinal order and must come after them, or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MessageVo>[] __ALL_PROPERTIES = new Property[]{id, message_id, message_type, message_content_action_text, message_title, message_content, add_time, message_read};

    @Override
    public String getEntityName() {
        return "MessageVo";
    }

    @Override
    public Class<MessageVo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<MessageVo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageVo> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<MessageVo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageVo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id that a put wrote back into the object.
     */
    static final class MessageVoIdGetter implements IdGetter<MessageVo> {
        @Override
        public long getId(MessageVo object) {
            return object.getId();
        }
    }
}
