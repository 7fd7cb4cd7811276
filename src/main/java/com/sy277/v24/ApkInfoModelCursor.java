/*
 * Reads and writes ApkInfoModel objects for ObjectBox. The store makes these cursors through the
 * nested Factory, which ApkInfoModel_ holds as __CURSOR_FACTORY. Each put sends the whole object
 * in one native call, keyed by the property ids that ApkInfoModel_ defines.
 */
package com.sy277.v24;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ApkInfoModelCursor extends Cursor<ApkInfoModel> {
    private static final ApkInfoModel_.ApkInfoModelIdGetter ID_GETTER = ApkInfoModel_.__ID_GETTER;
    /**
     * Property ids are read once from ApkInfoModel_, so put stays in step with the ids declared
     * there.
     */
    private static final int __ID_gameId = ApkInfoModel_.gameId.id;
    private static final int __ID_pn = ApkInfoModel_.pn.id;

    public ApkInfoModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ApkInfoModel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ApkInfoModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ApkInfoModel entity) {
        // The flags mark this single call as both the first and the complete part of the put. pn
        // and gameId travel with their property ids, and every unused slot carries id 0.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_pn, entity.getPn(), 0, null, 0, null, 0, null, __ID_gameId, entity.getGameId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // An object with id 0 gets a new id from the store; writing it back means a later put of
        // the same object updates that record.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<ApkInfoModel> {
        @Override
        public Cursor<ApkInfoModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ApkInfoModelCursor(tx, cursor, boxStore);
        }
    }
}
