/*
 * Implements ContactDao with the DaoSupport helpers. One insert adapter and one shared delete
 * statement are built in the constructor and reused on each call. Reads map rows by column name.
 */
package com.garvebex.huohua.core.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.garvebex.huohua.core.db.entity.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garvebex.huohua.core.db.dao.DaoSupport.*;

public final class ContactDao_Impl implements ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCurrentContact;

  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Seven columns are bound by position from the lambda's array. With OR REPLACE, saving a
    // contact whose key already exists replaces that row.
    this.__insertionAdapterOfContact = inserter(__db, "INSERT OR REPLACE INTO `currentContact` (`id`,`userId`,`receiverId`,`nickName`,`avatar`,`createTime`,`type`) VALUES (?,?,?,?,?,?,?)",
        c -> new Object[]{c.getId(), c.getUserId(), c.getReceiverId(), c.getNickName(), c.getAvatar(), c.getCreateTime(), c.getType()});
    this.__preparedStmtOfDeleteCurrentContact = statement(__db, "DELETE FROM currentContact WHERE userId=? AND receiverId=?");
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Contact> getCurrentContact(final String userId) {
    return list(__db, ContactDao_Impl::rows, "SELECT * FROM currentContact WHERE userId=? ORDER BY createTime DESC", userId);
  }

  @Override
  public void deleteCurrentContact(final String userId, final String receiverId) {
    // Removes every row for this user and receiver pair. Finding no match is not an error.
    execute(__db, __preparedStmtOfDeleteCurrentContact, userId, receiverId);
  }

  @Override
  public void saveContact(final Contact contact) {
    // The insert returns nothing, so the lambda returns null to satisfy write's result type. The
    // insert still runs in its own transaction.
    write(__db, () -> {
      __insertionAdapterOfContact.insert(contact);
      return null;
    });
  }

  /**
   * Maps each row to a Contact, with a NULL column giving a null field. All seven columns must
   * exist, or columns throws.
   */
  private static List<Contact> rows(Cursor c) {
    final int[] i = columns(c, "id", "userId", "receiverId", "nickName", "avatar", "createTime", "type");
    final List<Contact> result = new ArrayList<>(c.getCount());
    while (c.moveToNext()) {
      final Contact contact = new Contact();
      contact.setId(c.getString(i[0]));
      contact.setUserId(str(c, i[1]));
      contact.setReceiverId(str(c, i[2]));
      contact.setNickName(str(c, i[3]));
      contact.setAvatar(str(c, i[4]));
      contact.setCreateTime(str(c, i[5]));
      contact.setType(str(c, i[6]));
      result.add(contact);
    }
    return result;
  }
}
