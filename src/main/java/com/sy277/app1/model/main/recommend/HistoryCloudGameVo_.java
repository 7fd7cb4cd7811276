/*
 * Describes the HistoryCloudGameVo entity to ObjectBox: its database name, its entity id, its nine
 * properties with their ordinals and ids, and how to read ids and make cursors. The cursor reads
 * its property ids from here, and the getters below hand these same static objects to the store.
 */
package com.sy277.app1.model.main.recommend;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HistoryCloudGameVo_ implements EntityInfo<HistoryCloudGameVo> {

    public static final String __DB_NAME = "HistoryCloudGameVo";
    /**
     * This id and the property ids must match the stored database model, or the store cannot map
     * rows to this class.
     */
    public static final int __ENTITY_ID = 7;
    public static final Class<HistoryCloudGameVo> __ENTITY_CLASS = HistoryCloudGameVo.class;
    public static final CursorFactory<HistoryCloudGameVo> __CURSOR_FACTORY = new HistoryCloudGameVoCursor.Factory();
    /**
     * Static fields are set in textual order, so __ID_GETTER and __INSTANCE exist before the
     * Property fields that take __INSTANCE as their owner; moving them below would hand those
     * fields null.
     */
    static final HistoryCloudGameVoIdGetter __ID_GETTER = new HistoryCloudGameVoIdGetter();
    public static final HistoryCloudGameVo_ __INSTANCE = new HistoryCloudGameVo_();

    /**
     * The arguments are the ordinal, property id, type and name; only id is marked as the id
     * property, with the database name "id".
     */
    public static final Property<HistoryCloudGameVo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<HistoryCloudGameVo> uid = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "uid");
    public static final Property<HistoryCloudGameVo> gameId = new Property<>(__INSTANCE, 2, 3, Integer.TYPE, "gameId");
    public static final Property<HistoryCloudGameVo> gameType = new Property<>(__INSTANCE, 3, 4, Integer.TYPE, "gameType");
    public static final Property<HistoryCloudGameVo> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");
    public static final Property<HistoryCloudGameVo> icon = new Property<>(__INSTANCE, 5, 6, String.class, "icon");
    public static final Property<HistoryCloudGameVo> genre = new Property<>(__INSTANCE, 6, 7, String.class, "genre");
    public static final Property<HistoryCloudGameVo> orientation = new Property<>(__INSTANCE, 7, 8, Integer.TYPE, "orientation");
    public static final Property<HistoryCloudGameVo> time = new Property<>(__INSTANCE, 8, 9, Long.TYPE, "time");

    /**
     * The array follows ordinals 0 to 8, the same order as the Property fields above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<HistoryCloudGameVo>[] __ALL_PROPERTIES = new Property[]{id, uid, gameId, gameType, name, icon, genre, orientation, time};

    @Override
    public String getEntityName() {
        return "HistoryCloudGameVo";
    }

    @Override
    public Class<HistoryCloudGameVo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<HistoryCloudGameVo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistoryCloudGameVo> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<HistoryCloudGameVo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistoryCloudGameVo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the entity; the cursor's getId uses this getter.
     */
    static final class HistoryCloudGameVoIdGetter implements IdGetter<HistoryCloudGameVo> {
        @Override
        public long getId(HistoryCloudGameVo object) {
            return object.getId();
        }
    }
}
