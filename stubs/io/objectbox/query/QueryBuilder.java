// Stand-in for ObjectBox's QueryBuilder (ObjectBox's native library does not load on every JVM here).
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final QueryCondition<T> condition;
    private final List<Comparator<Map<Integer, Object>>> orders = new ArrayList<>();

    public QueryBuilder(Box<T> box, QueryCondition<T> condition) {
        this.box = box;
        this.condition = condition;
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        orders.add(byProperty(property).reversed());
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<Map<Integer, Object>> byProperty(Property<?> property) {
        return (a, b) -> {
            Object x = property.valueIn(a), y = property.valueIn(b);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            // Strings compare with String.compareTo, so upper case sorts before lower case,
            // whereas ObjectBox orders strings case-insensitively unless told otherwise.
            return ((Comparable) x).compareTo(y);
        };
    }

    public Query<T> build() {
        Comparator<Map<Integer, Object>> order = null;
        for (Comparator<Map<Integer, Object>> c : orders) order = order == null ? c : order.thenComparing(c);
        return new Query<>(box, condition, order);
    }
}
