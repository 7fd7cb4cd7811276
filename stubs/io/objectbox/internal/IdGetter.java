// Stand-in for ObjectBox's IdGetter (ObjectBox's native library does not load on every JVM here).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
