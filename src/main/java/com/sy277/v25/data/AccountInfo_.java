/*
 * Describes the AccountInfo entity to ObjectBox. It holds the entity name and id and the six
 * properties with their schema ids and types, and marks which property is the id. It also says how
 * to read an id and which factory builds cursors. AccountInfoCursor takes its property ids and id
 * getter from these static fields.
 */
package com.sy277.v25.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AccountInfo_ implements EntityInfo<AccountInfo> {

    public static final String __DB_NAME = "AccountInfo";
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "AccountInfo";
    public static final Class<AccountInfo> __ENTITY_CLASS = AccountInfo.class;
    public static final CursorFactory<AccountInfo> __CURSOR_FACTORY = new AccountInfoCursor.Factory();
    static final AccountInfoIdGetter __ID_GETTER = new AccountInfoIdGetter();
    /**
     * __INSTANCE must be set before the Property fields below, since each passes it to its
     * constructor and static fields initialize in source order. Placed after them, they would
     * receive null.
     */
    public static final AccountInfo_ __INSTANCE = new AccountInfo_();

    /**
     * The arguments are ordinal, schema id, type and name. The ordinal is the position in
     * __ALL_PROPERTIES, while the cursor writes with the schema id, and the two differ: for
     * example, lastTime is ordinal 5 but id 4.
     */
    public static final Property<AccountInfo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<AccountInfo> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<AccountInfo> isMobile = new Property<>(__INSTANCE, 2, 3, Boolean.TYPE, "isMobile");
    public static final Property<AccountInfo> isEmail = new Property<>(__INSTANCE, 3, 5, Boolean.TYPE, "isEmail");
    public static final Property<AccountInfo> password = new Property<>(__INSTANCE, 4, 6, String.class, "password");
    public static final Property<AccountInfo> lastTime = new Property<>(__INSTANCE, 5, 4, Long.TYPE, "lastTime");

    @Override
    public String getEntityName() {
        return "AccountInfo";
    }

    @Override
    public Class<AccountInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }


    /**
     * Order here follows the ordinals 0 to 5 given above.
     */
    public final static Property<AccountInfo>[] __ALL_PROPERTIES = new Property[]{
            id, name, isMobile, isEmail, password, lastTime
    };

    @Override
    public Property<AccountInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public final static Property<AccountInfo> __ID_PROPERTY = id;

    @Override
    public Property<AccountInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AccountInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AccountInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class AccountInfoIdGetter implements IdGetter<AccountInfo> {
        @Override
        public long getId(AccountInfo object) {
            return object.getId();
        }
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

}
