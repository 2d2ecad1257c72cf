package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garvebex.huohua.core.db.entity.Contact;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Recent private-message contacts, one row per user and receiver.
 */
@Dao
public interface ContactDao {

    /**
     * Newest first; createTime holds the save time in milliseconds as text.
     */
    @Query("SELECT * FROM currentContact WHERE userId=:userId ORDER BY createTime DESC")
    @NotNull List<Contact> getCurrentContact(@NotNull String userId);

    @Query("DELETE FROM currentContact WHERE userId=:userId AND receiverId=:receiverId")
    void deleteCurrentContact(@NotNull String userId, @NotNull String receiverId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveContact(@NotNull Contact contact);
}
