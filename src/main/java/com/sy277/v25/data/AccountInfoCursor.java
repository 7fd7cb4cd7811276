/*
 * Writes AccountInfo entities to an ObjectBox store. put flattens the entity's two strings, one
 * long and two booleans into one native collect call, keyed by the property ids held in
 * AccountInfo_. It then writes the id the store returns back onto the entity. Factory lets the
 * store build one of these cursors for each transaction.
 */
package com.sy277.v25.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AccountInfoCursor extends Cursor<AccountInfo> {
    private static final AccountInfo_.AccountInfoIdGetter ID_GETTER = AccountInfo_.__ID_GETTER;
    private static final int __ID_name = AccountInfo_.name.id;
    private static final int __ID_isMobile = AccountInfo_.isMobile.id;
    private static final int __ID_isEmail = AccountInfo_.isEmail.id;
    private static final int __ID_password = AccountInfo_.password.id;
    private static final int __ID_lastTime = AccountInfo_.lastTime.id;

    public AccountInfoCursor(Transaction tx2, long cursor2, BoxStore boxStore2) {
        super(tx2, cursor2, AccountInfo_.__INSTANCE, boxStore2);
    }

    @Override
    public long getId(AccountInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(AccountInfo entity) {
        String name = entity.getName();
        // A property id of 0 tells the native call to skip that slot, so a null name or password
        // is left unwritten rather than stored.
        int __id2 = name != null ? __ID_name : 0;
        String password = entity.getPassword();
        int __id6 = password != null ? __ID_password : 0;

        int __id5 = __ID_lastTime;
        long lastTime = entity.getLastTime();
        int __id3 = __ID_isMobile;
        // Booleans travel in long slots as 1 or 0.
        long isMobile = entity.isMobile() ? 1 : 0;
        int __id4 = __ID_isEmail;
        long isEmail = entity.isEmail() ? 1 : 0;
        long id = entity.getId();
        // All properties fit in this single call, so the flags mark it as both the first and the
        // complete write; unused slots pass id 0.
        long push = collect313311(cursor, id, 3, __id2, name, __id6, password,
                0, null, 0, null, __id5, lastTime, __id3, isMobile, __id4, isEmail, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);

        // For an entity whose id was 0, this is the newly assigned id, so a later put of the same
        // object updates it.
        entity.setId(push);
        return push;
    }

    static final class Factory implements CursorFactory<AccountInfo> {
        @Override
        public Cursor<AccountInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AccountInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
