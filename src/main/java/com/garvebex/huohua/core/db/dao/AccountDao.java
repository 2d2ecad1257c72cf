package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garvebex.huohua.core.db.entity.Account;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Accounts saved at login, offered as suggestions on the login screen.
 */
@Dao
public interface AccountDao {

    @Query("SELECT * FROM account ORDER BY updateTime DESC")
    @NotNull List<Account> getAllAccount();

    /**
     * Accounts that start with the typed text, most recently used first.
     */
    @Query("SELECT * FROM account WHERE account LIKE :account || '%' ORDER BY updateTime DESC")
    @NotNull List<Account> getAllAccount(@NotNull String account);

    /**
     * REPLACE keeps one row per account, refreshed on each login.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAccount(@NotNull Account account);
}
