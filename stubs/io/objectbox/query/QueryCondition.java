// Stand-in for ObjectBox's QueryCondition (ObjectBox's native library does not load on every JVM here): a test on one stored row.
package io.objectbox.query;

import java.util.Map;

public interface QueryCondition<T> {
    boolean matches(Map<Integer, Object> row);

    default QueryCondition<T> and(QueryCondition<T> other) {
        return row -> matches(row) && other.matches(row);
    }
}
