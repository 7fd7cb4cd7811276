/*
 * Describes NoSplitApkModel to ObjectBox: its name, entity id, its two properties, its id getter
 * and the factory for NoSplitApkModelCursor. The cursor reads __ID_GETTER and gameId.id from here,
 * so the property ids in this file decide what put writes.
 */
package com.sy277.v24;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class NoSplitApkModel_ implements EntityInfo<NoSplitApkModel> {

    public static final String __DB_NAME = "NoSplitApkModel";
    public static final int __ENTITY_ID = 2;
    public static final Class<NoSplitApkModel> __ENTITY_CLASS = NoSplitApkModel.class;
    public static final CursorFactory<NoSplitApkModel> __CURSOR_FACTORY = new NoSplitApkModelCursor.Factory();
    static final NoSplitApkModelIdGetter __ID_GETTER = new NoSplitApkModelIdGetter();
    /**
     * Has to come before the Property fields, which pass it as owner; Java runs static
     * initializers top to bottom, so a later declaration would leave them holding null.
     */
    public static final NoSplitApkModel_ __INSTANCE = new NoSplitApkModel_();

    /**
     * Position 0, property id 1, a long, and true marks it as the id property.
     */
    public static final Property<NoSplitApkModel> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Property id 2, read by NoSplitApkModelCursor as __ID_gameId. Integer.TYPE matches the Int
     * field, so the value is written as an int.
     */
    public static final Property<NoSplitApkModel> gameId = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "gameId");

    @SuppressWarnings("unchecked")
    public static final Property<NoSplitApkModel>[] __ALL_PROPERTIES = new Property[]{id, gameId};

    @Override
    public String getEntityName() {
        return "NoSplitApkModel";
    }

    @Override
    public Class<NoSplitApkModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<NoSplitApkModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<NoSplitApkModel> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<NoSplitApkModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<NoSplitApkModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the object; NoSplitApkModelCursor.getId delegates here.
     */
    static final class NoSplitApkModelIdGetter implements IdGetter<NoSplitApkModel> {
        @Override
        public long getId(NoSplitApkModel object) {
            return object.getId();
        }
    }
}
