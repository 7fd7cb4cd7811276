// Stand-in for ObjectBox's Transaction (ObjectBox's native library does not load on every JVM here): one write to a BoxStore.
package io.objectbox;

public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
