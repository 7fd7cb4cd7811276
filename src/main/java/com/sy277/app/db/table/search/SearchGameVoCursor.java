/*
 * Writes SearchGameVo objects into ObjectBox; since the entity has only its id, put sends nothing
 * but the key, with every value slot empty (0 and null).
 */
package com.sy277.app.db.table.search;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SearchGameVoCursor extends Cursor<SearchGameVo> {
    private static final SearchGameVo_.SearchGameVoIdGetter ID_GETTER = SearchGameVo_.__ID_GETTER;


    public SearchGameVoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchGameVo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SearchGameVo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(SearchGameVo entity) {
        // A zero id makes the store add a row with a new id; setId writes it back so a later put
        // of the same object replaces that row.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<SearchGameVo> {
        @Override
        public Cursor<SearchGameVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchGameVoCursor(tx, cursor, boxStore);
        }
    }
}
