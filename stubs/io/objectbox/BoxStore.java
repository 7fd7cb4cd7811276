// Stand-in for ObjectBox's BoxStore (ObjectBox's native library does not load on every JVM here): each entity's rows kept in memory and saved to one file in the store's folder.
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final File file;
    private HashMap<String, TreeMap<Long, HashMap<Integer, Object>>> tables = new HashMap<>();

    @SuppressWarnings("unchecked")
    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entityInfoList) boxes.put(info.getEntityClass(), new Box<>(this, info));
        file = builder.directory == null ? null : new File(builder.directory, "data.ser");
        if (file != null && file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                tables = (HashMap<String, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<?> box = boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity. Please add it and trigger generation again.");
        }
        return (Box<T>) box;
    }

    private TreeMap<Long, HashMap<Integer, Object>> table(EntityInfo<?> info) {
        return tables.computeIfAbsent(info.getDbName(), k -> new TreeMap<>());
    }

    synchronized Map<Long, Map<Integer, Object>> rows(EntityInfo<?> info) {
        Map<Long, Map<Integer, Object>> copy = new TreeMap<>();
        for (Map.Entry<Long, HashMap<Integer, Object>> e : table(info).entrySet()) copy.put(e.getKey(), new HashMap<>(e.getValue()));
        return copy;
    }

    /** Writes a row; an id of 0 takes the next free id. Returns the row's id. */
    synchronized long write(EntityInfo<?> info, long id, HashMap<Integer, Object> row) {
        TreeMap<Long, HashMap<Integer, Object>> table = table(info);
        // An id of 0 gets the highest stored id plus one, so after removing the row with the
        // highest id the next put reuses that id (rows 1 and 2, remove 2, put gives 2 again),
        // unlike ObjectBox, which does not reuse ids.
        if (id == 0) id = table.isEmpty() ? 1 : table.lastKey() + 1;
        row.put(info.getIdProperty().id, id);
        table.put(id, row);
        save();
        return id;
    }

    synchronized boolean remove(EntityInfo<?> info, long id) {
        boolean removed = table(info).remove(id) != null;
        if (removed) save();
        return removed;
    }

    /**
     * Every write or removal rewrites the whole table map to data.ser with Java serialization,
     * instead of ObjectBox's own database files.
     */
    private void save() {
        if (file == null) return;
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
