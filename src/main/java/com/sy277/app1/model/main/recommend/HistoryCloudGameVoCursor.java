/*
 * Writes HistoryCloudGameVo objects through an ObjectBox cursor. The static fields map each field
 * to its property id, read from HistoryCloudGameVo_. put packs all fields into one native collect
 * call and writes the resulting id back. The Factory lets the entity info create a cursor for a
 * transaction.
 */
package com.sy277.app1.model.main.recommend;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HistoryCloudGameVoCursor extends Cursor<HistoryCloudGameVo> {
    private static final HistoryCloudGameVo_.HistoryCloudGameVoIdGetter ID_GETTER = HistoryCloudGameVo_.__ID_GETTER;
    /**
     * These ids are read once when the class loads, so they must match the Property definitions in
     * HistoryCloudGameVo_.
     */
    private static final int __ID_uid = HistoryCloudGameVo_.uid.id;
    private static final int __ID_gameId = HistoryCloudGameVo_.gameId.id;
    private static final int __ID_gameType = HistoryCloudGameVo_.gameType.id;
    private static final int __ID_name = HistoryCloudGameVo_.name.id;
    private static final int __ID_icon = HistoryCloudGameVo_.icon.id;
    private static final int __ID_genre = HistoryCloudGameVo_.genre.id;
    private static final int __ID_orientation = HistoryCloudGameVo_.orientation.id;
    private static final int __ID_time = HistoryCloudGameVo_.time.id;

    public HistoryCloudGameVoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HistoryCloudGameVo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(HistoryCloudGameVo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(HistoryCloudGameVo entity) {
        // Each field goes in as a property-id and value pair, and pairs with id 0 are empty slots.
        // The two flags mark this as the first and only call for the object, and an entity id of 0
        // asks ObjectBox for a new id.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_name, entity.getName(), __ID_icon, entity.getIcon(), __ID_genre, entity.getGenre(), 0, null,
                __ID_time, entity.getTime(), __ID_orientation, entity.getOrientation(), 0, 0,
                __ID_uid, entity.getUid(), __ID_gameId, entity.getGameId(), __ID_gameType, entity.getGameType(),
                0, 0.0f, 0, 0.0d);
        // The id is written back, so a new entity keeps its assigned id and a later put updates
        // the same object instead of adding another.
        entity.setId(id);
        return id;
    }

    /**
     * Returned by HistoryCloudGameVo_.getCursorFactory so that the store can open this cursor
     * within a transaction.
     */
    static final class Factory implements CursorFactory<HistoryCloudGameVo> {
        @Override
        public Cursor<HistoryCloudGameVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HistoryCloudGameVoCursor(tx, cursor, boxStore);
        }
    }
}
