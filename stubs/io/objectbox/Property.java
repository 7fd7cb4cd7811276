// Stand-in for ObjectBox's Property (ObjectBox's native library does not load on every JVM here): a column, and the conditions a query puts on it.
package io.objectbox;

import java.util.Map;
import java.util.Objects;

import io.objectbox.query.QueryCondition;

public class Property<ENTITY> {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
    }

    /** The stored value of this property in a row, in the property's own type (booleans are kept as 1 or 0). */
    public Object valueIn(Map<Integer, Object> row) {
        Object v = row.get(id);
        if (v instanceof Number && (type == Boolean.TYPE || type == Boolean.class)) {
            return ((Number) v).longValue() != 0;
        }
        if (v instanceof Number && (type == Integer.TYPE || type == Integer.class)) {
            return ((Number) v).intValue();
        }
        return v;
    }

    public QueryCondition<ENTITY> equal(String value) {
        return row -> Objects.equals(valueIn(row), value);
    }

    public QueryCondition<ENTITY> equal(boolean value) {
        return row -> Objects.equals(valueIn(row), value);
    }

    public QueryCondition<ENTITY> equal(long value) {
        return row -> valueIn(row) instanceof Number && ((Number) valueIn(row)).longValue() == value;
    }
}
