/*
 * Describes SearchGameVo to ObjectBox through EntityInfo: its name, entity id, class, cursor
 * factory, id getter and its one property, the id. Each method returns one of the static fields.
 */
package com.sy277.app.db.table.search;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SearchGameVo_ implements EntityInfo<SearchGameVo> {

    public static final String __DB_NAME = "SearchGameVo";
    public static final int __ENTITY_ID = 5;
    public static final Class<SearchGameVo> __ENTITY_CLASS = SearchGameVo.class;
    public static final CursorFactory<SearchGameVo> __CURSOR_FACTORY = new SearchGameVoCursor.Factory();
    static final SearchGameVoIdGetter __ID_GETTER = new SearchGameVoIdGetter();
    /**
     * Created before id because the Property takes it as its entity; static fields start in
     * textual order, so placed below id it would still be null there.
     */
    public static final SearchGameVo_ __INSTANCE = new SearchGameVo_();

    /**
     * Ordinal 0, property id 1, type long; true marks it as the id property, which getIdProperty
     * returns.
     */
    public static final Property<SearchGameVo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    @SuppressWarnings("unchecked")
    public static final Property<SearchGameVo>[] __ALL_PROPERTIES = new Property[]{id};

    @Override
    public String getEntityName() {
        return "SearchGameVo";
    }

    @Override
    public Class<SearchGameVo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SearchGameVo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchGameVo> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<SearchGameVo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchGameVo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id a put wrote back; it is 0 until the object is stored.
     */
    static final class SearchGameVoIdGetter implements IdGetter<SearchGameVo> {
        @Override
        public long getId(SearchGameVo object) {
            return object.getId();
        }
    }
}
