/*
 * Describes the ApkInfoVo entity to ObjectBox: its database name, its entity id, the eight
 * properties with their ids and types, the id getter and the cursor factory. The getters hand out
 * these static singletons. ApkInfoVoCursor reads its property ids from the fields here, so the two
 * stay tied together.
 */
package com.sy277.v34.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ApkInfoVo_ implements EntityInfo<ApkInfoVo> {

    public static final String __DB_NAME = "ApkInfoVo";
    public static final int __ENTITY_ID = 1;
    public static final Class<ApkInfoVo> __ENTITY_CLASS = ApkInfoVo.class;
    /**
     * Every ApkInfoVoCursor the store opens comes from this factory.
     */
    public static final CursorFactory<ApkInfoVo> __CURSOR_FACTORY = new ApkInfoVoCursor.Factory();
    static final ApkInfoVoIdGetter __ID_GETTER = new ApkInfoVoIdGetter();
    /**
     * Must stay above the Property fields that take it: static fields initialise in order, so
     * moving it below them would pass null.
     */
    public static final ApkInfoVo_ __INSTANCE = new ApkInfoVo_();

    /**
     * The arguments are the owning entity, ordinal 0, property id 1, the type, the name, true to
     * mark this as the id property, and the database name.
     */
    public static final Property<ApkInfoVo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Ordinals run 0 to 7 and property ids 1 to 8, in declaration order.
     */
    public static final Property<ApkInfoVo> name1 = new Property<>(__INSTANCE, 1, 2, String.class, "name1");
    public static final Property<ApkInfoVo> name2 = new Property<>(__INSTANCE, 2, 3, String.class, "name2");
    public static final Property<ApkInfoVo> gameicon = new Property<>(__INSTANCE, 3, 4, String.class, "gameicon");
    /**
     * Integer.TYPE (int) for gameType and cloud_loading; these two go through the cursor's int
     * slots.
     */
    public static final Property<ApkInfoVo> gameType = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "gameType");
    public static final Property<ApkInfoVo> genre = new Property<>(__INSTANCE, 5, 6, String.class, "genre");
    public static final Property<ApkInfoVo> cloud = new Property<>(__INSTANCE, 6, 7, String.class, "cloud");
    public static final Property<ApkInfoVo> cloud_loading = new Property<>(__INSTANCE, 7, 8, Integer.TYPE, "cloud_loading");

    @SuppressWarnings("unchecked")
    public static final Property<ApkInfoVo>[] __ALL_PROPERTIES = new Property[]{
            id, name1, name2, gameicon, gameType, genre, cloud, cloud_loading
    };

    @Override
    public String getEntityName() {
        return "ApkInfoVo";
    }

    @Override
    public Class<ApkInfoVo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ApkInfoVo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ApkInfoVo> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<ApkInfoVo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ApkInfoVo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class ApkInfoVoIdGetter implements IdGetter<ApkInfoVo> {
        @Override
        public long getId(ApkInfoVo object) {
            return object.getId();
        }
    }
}
