// Stand-in for ObjectBox's Box (ObjectBox's native library does not load on every JVM here): puts, gets, queries and removes one entity's rows in a BoxStore.
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(new Transaction(store), Cursor.newHandle(), store);
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    public T get(long id) {
        Map<Integer, Object> row = store.rows(entityInfo).get(id);
        return row == null ? null : toEntity(row);
    }

    public boolean remove(long id) {
        return store.remove(entityInfo, id);
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, null);
    }

    public QueryBuilder<T> query(QueryCondition<T> condition) {
        return new QueryBuilder<>(this, condition);
    }

    /** A copy of the stored rows: id to property id to value. */
    public Map<Long, Map<Integer, Object>> rows() {
        return store.rows(entityInfo);
    }

    private T toEntity(Map<Integer, Object> row) {
        try {
            // Entities are rebuilt only through a no-argument constructor plus field-by-name
            // reflection, so an entity class without such a constructor ends in
            // IllegalStateException here, while ObjectBox can also build entities through a
            // constructor taking all properties.
            Constructor<T> constructor = entityInfo.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = property.valueIn(row);
                if (value == null) continue;
                Field field = field(entityInfo.getEntityClass(), property.name);
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (value instanceof Number && (type == Long.TYPE || type == Long.class)) value = ((Number) value).longValue();
                else if (value instanceof Number && (type == Integer.TYPE || type == Integer.class)) value = ((Number) value).intValue();
                else if (value instanceof Number && (type == Float.TYPE || type == Float.class)) value = ((Number) value).floatValue();
                else if (value instanceof Number && (type == Double.TYPE || type == Double.class)) value = ((Number) value).doubleValue();
                field.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + entityInfo.getEntityName(), e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
