/*
 * Describes the WxGameVo entity to ObjectBox: its name, entity id, properties, id property, id
 * getter and cursor factory. Each of these is held in a static field tied to one shared
 * __INSTANCE. Every Property pairs an ordinal position with a numeric property id, and
 * WxGameVoCursor reads those ids when it writes. The EntityInfo methods only return the static
 * fields.
 */
package com.sy277.app.core.data.model.game.wx;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * WxGameVo 微信小游戏
 * */
public final class WxGameVo_ implements EntityInfo<WxGameVo> {

  /**
   * This must stay above the Property fields, since they pass __INSTANCE during static
   * initialization and would see null if it were declared later.
   */
  public static final WxGameVo_ __INSTANCE = new WxGameVo_();

  /**
   * The arguments are the owning entity, ordinal, property id, Java type and name. The trailing
   * true marks id as the id property and gives its database name.
   */
  public static final Property<WxGameVo> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");

  public static final Property<WxGameVo> appid = new Property<>(__INSTANCE, 1, 3, String.class, "appid");

  public static final Property<WxGameVo> appname = new Property<>(__INSTANCE, 2, 4, String.class, "appname");

  public static final Property<WxGameVo> brief_intro = new Property<>(__INSTANCE, 3, 5, String.class, "brief_intro");

  public static final Property<WxGameVo> logo = new Property<>(__INSTANCE, 4, 6, String.class, "logo");
  public static final Property<WxGameVo> category_2_name = new Property<>(__INSTANCE, 5, 7, String.class, "category_2_name");
  public static final Property<WxGameVo> category_3_name = new Property<>(__INSTANCE, 6, 8, String.class, "category_3_name");
  public static final Property<WxGameVo> user_name = new Property<>(__INSTANCE, 7, 9, String.class, "user_name");
  /**
   * Property ids need not follow the ordinals: ordinal 8 maps to id 11, and link_url and last use
   * 18 and 19.
   */
  public static final Property<WxGameVo> logo_square = new Property<>(__INSTANCE, 8, 11, String.class, "logo_square");
  public static final Property<WxGameVo> link_url = new Property<>(__INSTANCE, 9, 18, String.class, "link_url");
  public static final Property<WxGameVo> last = new Property<>(__INSTANCE, 10, 19, long.class, "last");

  /**
   * The entries are listed in ordinal order, 0 through 10, matching the second argument of each
   * Property above.
   */
  @SuppressWarnings("unchecked")
  public static final Property<WxGameVo>[] __ALL_PROPERTIES = (Property<WxGameVo>[])new Property<?>[]{
      id,
      appid,
      appname,
      brief_intro,
      logo,
      category_2_name,
      category_3_name,
      user_name,
      logo_square,
      link_url,
      last
  };
  public static final Property<WxGameVo> __ID_PROPERTY = id;
  public static final int __ENTITY_ID = 9;
  public final static String __ENTITY_NAME = "WxGameVo";
  public final static String __DB_NAME = "WxGameVo";
  /**
   * The factory builds a WxGameVoCursor whenever the store needs one for this entity.
   */
  public final static CursorFactory<WxGameVo> __CURSOR_FACTORY = new WxGameVoCursor.Factory();
  /**
   * This is package-private; WxGameVoCursor copies it into its own static field to implement
   * getId.
   */
  final static WxGameVoIdGetter __ID_GETTER = new WxGameVoIdGetter();
  public final static Class<WxGameVo> __ENTITY_CLASS = WxGameVo.class;


  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<WxGameVo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Property<WxGameVo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<WxGameVo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<WxGameVo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<WxGameVo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * Reads the id straight from the entity's getter, which the store uses to tell new objects (id
   * 0) from stored ones.
   */
  static final class WxGameVoIdGetter implements IdGetter<WxGameVo> {
    @Override
    public long getId(WxGameVo object) {
      return object.getId();
    }
  }
}
