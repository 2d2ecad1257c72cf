package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;

/**
 * The component table is declared in AppDataBase, but no code reads or writes it yet.
 */
@Dao
public interface ComponentDao {
}
