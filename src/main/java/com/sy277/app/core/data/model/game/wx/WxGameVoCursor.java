/*
 * Writes WxGameVo entities into an ObjectBox store through native collect calls on the open
 * cursor. Property ids are copied once from the WxGameVo_ metadata into static fields. put spreads
 * the ten string fields and the last value over three calls that build one pending record: the
 * first opens it, the middle adds to it, and the last commits it and returns the id, which put
 * writes back onto the entity. The nested Factory is what WxGameVo_ hands to the store for
 * creating cursors inside a Transaction.
 */
package com.sy277.app.core.data.model.game.wx;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("ConstantConditions")
public final class WxGameVoCursor extends Cursor<WxGameVo> {
  private final static WxGameVo_.WxGameVoIdGetter ID_GETTER = WxGameVo_.__ID_GETTER;




  /**
   * These are the numeric property ids from WxGameVo_ that the native collect calls expect, not
   * the ordinal positions.
   */
  private final static int __ID_appid = WxGameVo_.appid.id;
  private final static int __ID_appname = WxGameVo_.appname.id;
  private final static int __ID_brief_intro = WxGameVo_.brief_intro.id;
  private final static int __ID_logo = WxGameVo_.logo.id;
  private final static int __ID_category_2_name = WxGameVo_.category_2_name.id;
  private final static int __ID_category_3_name = WxGameVo_.category_3_name.id;
  private final static int __ID_user_name = WxGameVo_.user_name.id;
  private final static int __ID_logo_square = WxGameVo_.logo_square.id;
  private final static int __ID_link_url = WxGameVo_.link_url.id;
  private final static int __ID_last = WxGameVo_.last.id;

  public WxGameVoCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
    super(tx, rawCursor, WxGameVo_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(WxGameVo entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(WxGameVo entity) {
    String appid = entity.getAppid();
    // A property id of 0 makes the native call skip that slot, so a null string is left unwritten
    // rather than stored.
    int __id1 = appid != null ? __ID_appid : 0;
    String appname = entity.getAppname();
    int __id2 = appname != null ? __ID_appname : 0;
    String brief_intro = entity.getBrief_intro();
    int __id3 = brief_intro != null ? __ID_brief_intro : 0;
    String logo = entity.getLogo();
    int __id4 = logo != null ? __ID_logo : 0;
    // PUT_FLAG_FIRST opens the record; the id argument stays 0 until the completing call supplies
    // the real one.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, appid, __id2, appname, __id3, brief_intro, __id4, logo);

    String category_2_name = entity.getCategory_2_name();
    int __id5 = category_2_name != null ? __ID_category_2_name : 0;
    String category_3_name = entity.getCategory_3_name();
    int __id6 = category_3_name != null ? __ID_category_3_name : 0;
    String user_name = entity.getUser_name();
    int __id7 = user_name != null ? __ID_user_name : 0;
    String logo_square = entity.getLogo_square();
    int __id8 = logo_square != null ? __ID_logo_square : 0;
    collect400000(cursor, 0, 0, __id5, category_2_name, __id6, category_3_name, __id7, user_name, __id8, logo_square);

    String link_url = entity.getLink_url();
    int __id9 = link_url != null ? __ID_link_url : 0;
    // The entity's current id goes in here, and ObjectBox treats 0 as a new object and assigns a
    // fresh id. last is written without a null check, and the unused string and number slots carry
    // id 0 so they are skipped.
    long __insertedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id9, link_url, 0, null, 0, null, 0, null, __ID_last, entity.getLast(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // The id is written back so that a later put of the same object updates the stored record
    // instead of inserting a new one.
    entity.setId(__insertedId);
    return __insertedId;
  }

  static final class Factory implements CursorFactory<WxGameVo> {
    @Override
    public Cursor<WxGameVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new WxGameVoCursor(tx, cursor, boxStore);
    }
  }
}
