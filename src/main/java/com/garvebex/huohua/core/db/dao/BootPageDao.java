package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garvebex.huohua.core.db.entity.BootPage;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface BootPageDao {

    /**
     * REPLACE overwrites the stored page with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveBootPage(@NotNull BootPage bootPage);

    @Query("DELETE FROM bootpage")
    void deleteAllBootPage();

    @Query("DELETE FROM bootpage WHERE id=:id")
    void deleteBootPageById(@NotNull String id);

    @Query("SELECT id FROM bootpage")
    @NotNull List<String> getAllBootPageId();

    /**
     * The newest enabled page whose date range holds now. Dates are compared as text, so now must
     * use the same "yyyy-MM-dd HH:mm..." layout as startDate and endDate.
     */
    @Query("SELECT * FROM bootpage WHERE startDate<=:now AND endDate>=:now AND (enable IS NULL OR enable<>0) ORDER BY createDate DESC LIMIT 1")
    @Nullable BootPage getActualBootPage(@NotNull String now);
}
