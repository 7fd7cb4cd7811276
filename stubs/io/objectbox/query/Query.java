// Stand-in for ObjectBox's Query (ObjectBox's native library does not load on every JVM here): finds and removes the rows of a box that match.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;

public class Query<T> {
    private final Box<T> box;
    private final QueryCondition<T> condition;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, QueryCondition<T> condition, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.condition = condition;
        this.order = order;
    }

    private List<Long> findIds() {
        List<Map.Entry<Long, Map<Integer, Object>>> rows = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : box.rows().entrySet()) {
            if (condition == null || condition.matches(e.getValue())) rows.add(e);
        }
        // Without orderDesc the ids come back in ascending order, because box.rows() is a TreeMap
        // keyed by id.
        if (order != null) rows.sort((a, b) -> order.compare(a.getValue(), b.getValue()));
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : rows) ids.add(e.getKey());
        return ids;
    }

    public List<T> find() {
        List<T> list = new ArrayList<>();
        for (long id : findIds()) list.add(box.get(id));
        return list;
    }

    public T findFirst() {
        List<Long> ids = findIds();
        return ids.isEmpty() ? null : box.get(ids.get(0));
    }

    public long remove() {
        List<Long> ids = findIds();
        for (long id : ids) box.remove(id);
        return ids.size();
    }
}
