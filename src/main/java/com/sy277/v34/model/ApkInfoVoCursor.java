/*
 * An ObjectBox cursor that writes ApkInfoVo rows. put passes four strings in one collect call, and
 * the remaining string and two ints in a second call. Only the second call, flagged complete,
 * yields the id. The Factory lets the store build this cursor for a transaction, and the property
 * ids are read from ApkInfoVo_.
 */
package com.sy277.v34.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ApkInfoVoCursor extends Cursor<ApkInfoVo> {
    /**
     * Ids are read once from ApkInfoVo_, so they always match the ids declared there.
     */
    private static final ApkInfoVo_.ApkInfoVoIdGetter ID_GETTER = ApkInfoVo_.__ID_GETTER;
    private static final int __ID_name1 = ApkInfoVo_.name1.id;
    private static final int __ID_name2 = ApkInfoVo_.name2.id;
    private static final int __ID_gameicon = ApkInfoVo_.gameicon.id;
    private static final int __ID_gameType = ApkInfoVo_.gameType.id;
    private static final int __ID_genre = ApkInfoVo_.genre.id;
    private static final int __ID_cloud = ApkInfoVo_.cloud.id;
    private static final int __ID_cloud_loading = ApkInfoVo_.cloud_loading.id;

    public ApkInfoVoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ApkInfoVo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ApkInfoVo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ApkInfoVo entity) {
        // PUT_FLAG_FIRST with id 0 opens the put. In both calls, the unused slots are zero ids
        // with null or zero values.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __ID_name1, entity.getName1(), __ID_name2, entity.getName2(),
                __ID_gameicon, entity.getGameicon(), __ID_genre, entity.getGenre());
        // An entity with id 0 gets a new id from the store here; a nonzero id writes that row.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_cloud, entity.getCloud(), 0, null,
                0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_gameType, entity.getGameType(),
                __ID_cloud_loading, entity.getCloud_loading(), 0, 0, 0, 0.0f, 0, 0.0d);
        // Written back so the caller's object holds the stored id after put.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<ApkInfoVo> {
        @Override
        public Cursor<ApkInfoVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ApkInfoVoCursor(tx, cursor, boxStore);
        }
    }
}
