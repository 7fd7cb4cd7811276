/*
 * Describes ApkInfoModel to ObjectBox: its name, entity id, its three properties and how to read
 * an object's id. It also gives the factory that makes ApkInfoModelCursor. The cursor reads its
 * property ids and id getter from the static fields here, so both files must agree.
 */
package com.sy277.v24;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ApkInfoModel_ implements EntityInfo<ApkInfoModel> {

    public static final String __DB_NAME = "ApkInfoModel";
    public static final int __ENTITY_ID = 3;
    public static final Class<ApkInfoModel> __ENTITY_CLASS = ApkInfoModel.class;
    public static final CursorFactory<ApkInfoModel> __CURSOR_FACTORY = new ApkInfoModelCursor.Factory();
    static final ApkInfoModelIdGetter __ID_GETTER = new ApkInfoModelIdGetter();
    /**
     * Must be declared before the Property fields below, which pass it as their owner; declared
     * after them, it would still be null when they are built.
     */
    public static final ApkInfoModel_ __INSTANCE = new ApkInfoModel_();

    /**
     * Arguments are the owner, the position in __ALL_PROPERTIES (0), the property id (1), the type
     * and the name; true marks this as the id property.
     */
    public static final Property<ApkInfoModel> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Property id 2 is what ApkInfoModelCursor reads into __ID_gameId for put.
     */
    public static final Property<ApkInfoModel> gameId = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "gameId");
    /**
     * Property id 3 becomes __ID_pn in ApkInfoModelCursor; String.class lets the value be null.
     */
    public static final Property<ApkInfoModel> pn = new Property<>(__INSTANCE, 2, 3, String.class, "pn");

    @SuppressWarnings("unchecked")
    public static final Property<ApkInfoModel>[] __ALL_PROPERTIES = new Property[]{id, gameId, pn};

    @Override
    public String getEntityName() {
        return "ApkInfoModel";
    }

    @Override
    public Class<ApkInfoModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ApkInfoModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ApkInfoModel> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<ApkInfoModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ApkInfoModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Lets ObjectBox and ApkInfoModelCursor.getId read an object's id without reflection.
     */
    static final class ApkInfoModelIdGetter implements IdGetter<ApkInfoModel> {
        @Override
        public long getId(ApkInfoModel object) {
            return object.getId();
        }
    }
}
