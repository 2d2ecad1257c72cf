/*
 * Checks the Room DAOs on a new in-memory AppDataBase for each test. In open, the Arch task
 * executor is set to run disk and main-thread work at once on the caller, so DAO calls and
 * LiveData refreshes finish before the next statement; close resets it. Each test writes rows,
 * then checks lookups, updates, ordering and deletes by their return values and by what a later
 * query reads back.
 */
package com.garvebex.huohua.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.garvebex.huohua.core.db.dao.CoursewareLocalDao;
import com.garvebex.huohua.core.db.dao.OssRecordDao;
import com.garvebex.huohua.core.db.dao.SearchNoteDao;
import com.garvebex.huohua.core.db.entity.CoursewareLocal;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.core.db.entity.OssRecord;
import com.garvebex.huohua.core.db.entity.SearchNote;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAO paths the download, search, courseware and e-book jobs rest on, on an in-memory database. */
@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {
    private AppDataBase db;

    @Before
    public void open() {
        // LiveData queries run at once on the calling thread.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
        // An in-memory database starts empty and is lost on close. Main-thread queries are allowed
        // because the tests call the DAOs directly on their own thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
        // Passing null restores the default executor, so work after this test no longer runs
        // inline.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void ossRecordRangeProgressIsUpdatedInPlace() {
        OssRecordDao dao = db.ossRecordDao();
        OssRecord record = new OssRecord();
        record.setId("book1");
        record.setUserId("u1");
        record.setUrl("https://oss/book1.zip");
        record.setPath("/books/book1.zip");
        // saveOssRecord returns the generated row id; storing it in _id makes the update below
        // match this row by key, and updateOssRecord returns 1 row changed.
        record.set_id(dao.saveOssRecord(record));
        record.setCurrentSize(4096L);
        record.setTotalSize(10240L);
        record.setStatus(1);
        assertEquals(1, dao.updateOssRecord(record));

        OssRecord stored = dao.getOssRecord("u1", "book1", "https://oss/book1.zip");
        assertEquals(Long.valueOf(4096L), stored.getCurrentSize());
        assertEquals(Long.valueOf(10240L), stored.getTotalSize());
        assertEquals(1, stored.getStatus());
        // The path lookup must find the same row as the lookup by user, id and URL.
        assertEquals(record.get_id(), dao.getOssRecordWithPath("/books/book1.zip").get_id());
        // Deleting by user and id removes one row, so the list query then finds nothing.
        assertEquals(1, dao.deleteOssRecord("u1", "book1"));
        assertEquals(0, dao.getOssRecordList("u1", "book1").size());
    }

    @Test
    public void searchHistoryIsNewestFirstAndCleared() {
        SearchNoteDao dao = db.searchNoteDao();
        dao.saveSearchNote(new SearchNote("fractions", "u1", 1L, SearchNote.TYPE_COMPONENT),
                new SearchNote("triangles", "u1", 2L, SearchNote.TYPE_COMPONENT),
                new SearchNote("atoms", "u2", 3L, SearchNote.TYPE_MICROLECTURE));
        // Only u1's notes come back, as search strings, newest first: triangles (time 2) comes
        // before fractions (time 1), and u2's atoms is left out.
        assertEquals(Arrays.asList("triangles", "fractions"), dao.getSearchNote("u1"));
        assertEquals("fractions", dao.getSearchNote("u1", "fractions").getSearch());
        dao.deleteSearchNote("u1");
        assertEquals(0, dao.getSearchNote("u1").size());
        // Clearing u1's history leaves u2's single note.
        assertEquals(1, dao.getAllSearchNote().size());
    }

    @Test
    public void coursewareIsFoundByUserCodeAndVersion() {
        CoursewareLocalDao dao = db.coursewareLocalDao();
        LiveData<List<CoursewareLocal>> all = dao.getAllCoursewareLocal("u1");
        // An observer makes the LiveData run its query, so getValue holds the list; with the
        // inline executor it starts as an empty list.
        all.observeForever(list -> { });
        assertEquals(0, all.getValue().size());
        CoursewareLocal courseware = new CoursewareLocal();
        courseware.setUserId("u1");
        courseware.setCode("C-7");
        courseware.setVersion("3");
        courseware.setTitle("Circles");
        dao.saveCourseware(courseware);

        assertEquals("Circles", dao.getCourseware("u1", "C-7", "3").getTitle());
        // A lookup needs user, code and version to all match, so a different version or another
        // user returns null.
        assertNull(dao.getCourseware("u1", "C-7", "2"));
        assertNull(dao.getCourseware("u2", "C-7", "3"));
        // Saving the row makes the observed query run again inline, so the same LiveData now holds
        // one item.
        assertEquals(1, all.getValue().size());
        LiveData<List<CoursewareLocal>> found = dao.searchCoursewareLocal("circ", "u1");
        found.observeForever(list -> { });
        // The lower-case fragment "circ" finds the title "Circles".
        assertEquals(1, found.getValue().size());
    }

    @Test
    public void ebookIsSavedFoundUpdatedAndDeleted() {
        Ebook ebook = new Ebook();
        ebook.setBookId("b1");
        ebook.setUserId("u1");
        ebook.setName("Algebra");
        // saveEbook returns a list of ids, and its first entry is the new row's id, which the
        // update below needs.
        ebook.set_id(db.ebookDao().saveEbook(ebook).get(0));
        ebook.setOssStatus(2);
        ebook.setCurrentSize(500L);
        db.ebookDao().updateEbook(ebook);

        Ebook stored = db.ebookDao().getEbook("b1", "u1");
        assertEquals(2, stored.getOssStatus());
        assertEquals(Long.valueOf(500L), stored.getCurrentSize());
        assertEquals(1, db.ebookDao().getEbooks("u1").size());
        assertEquals(1, db.ebookDao().deleteEbook("b1", "u1"));
        // After the delete, the lookup by book id alone finds no row for any user.
        assertNull(db.ebookDao().getEbook("b1"));
    }
}
