package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.garvebex.huohua.core.db.entity.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garvebex.huohua.core.db.dao.DaoSupport.*;

public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = inserter(__db, "INSERT OR REPLACE INTO `account` (`account`,`updateTime`,`userId`,`token`) VALUES (?,?,?,?)",
        a -> new Object[]{a.getAccount(), a.getUpdateTime(), a.getUserId(), a.getToken()});
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Account> getAllAccount() {
    return list(__db, AccountDao_Impl::rows, "SELECT * FROM account ORDER BY updateTime DESC");
  }

  @Override
  public List<Account> getAllAccount(final String account) {
    return list(__db, AccountDao_Impl::rows, "SELECT * FROM account WHERE account LIKE ? || '%' ORDER BY updateTime DESC", account);
  }

  @Override
  public void saveAccount(final Account account) {
    write(__db, () -> {
      __insertionAdapterOfAccount.insert(account);
      return null;
    });
  }

  private static List<Account> rows(Cursor c) {
    final int[] i = columns(c, "account", "updateTime", "userId", "token");
    final List<Account> result = new ArrayList<>(c.getCount());
    while (c.moveToNext()) {
      final Account a = new Account();
      a.setAccount(c.getString(i[0]));
      a.setUpdateTime(str(c, i[1]));
      a.setUserId(str(c, i[2]));
      a.setToken(str(c, i[3]));
      result.add(a);
    }
    return result;
  }
}
