/*
 * Holds no state and ignores the database it gets, since the interface has no methods to
 * implement.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class ComponentDao_Impl implements ComponentDao {
  public ComponentDao_Impl(RoomDatabase __db) {
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
