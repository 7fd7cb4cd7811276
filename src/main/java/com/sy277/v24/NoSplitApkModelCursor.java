/*
 * Reads and writes NoSplitApkModel objects for ObjectBox. The store gets these cursors from the
 * nested Factory, which NoSplitApkModel_ holds as __CURSOR_FACTORY. Each put sends the whole
 * object in one native call, using the property id that NoSplitApkModel_ gives gameId.
 */
package com.sy277.v24;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class NoSplitApkModelCursor extends Cursor<NoSplitApkModel> {
    private static final NoSplitApkModel_.NoSplitApkModelIdGetter ID_GETTER = NoSplitApkModel_.__ID_GETTER;
    /**
     * Cached once from NoSplitApkModel_, so put uses the same id that the entity info declares.
     */
    private static final int __ID_gameId = NoSplitApkModel_.gameId.id;

    public NoSplitApkModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NoSplitApkModel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(NoSplitApkModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(NoSplitApkModel entity) {
        // No string is written, so all four leading pairs carry id 0. The int gameId rides in a
        // numeric pair with its property id, and every other slot is 0.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_gameId, entity.getGameId(), 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // The id the store returns, new when the object came in with 0, goes back into the object
        // so a later put updates the same record.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<NoSplitApkModel> {
        @Override
        public Cursor<NoSplitApkModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NoSplitApkModelCursor(tx, cursor, boxStore);
        }
    }
}
