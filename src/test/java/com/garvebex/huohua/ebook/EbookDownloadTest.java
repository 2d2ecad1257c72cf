/*
 * Checks ebook downloads against the backend's object store: a pause before any request, a range
 * resume of a half-written file, a corrupt archive, and a redownload. The download's HTTP log goes
 * to System.out, which setUp tees into ossLog so tests can search it for object paths and Range
 * headers. tearDown restores the old stream. book, row and await come from EbookTestSupport.
 */
package com.garvebex.huohua.ebook;

import static com.garvebex.huohua.ebook.EbookTestSupport.await;
import static com.garvebex.huohua.ebook.EbookTestSupport.book;
import static com.garvebex.huohua.ebook.EbookTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.core.db.entity.OssRecord;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import app.oss.download.EbookOssManager;
import app.oss.download.EbookStorage;
import app.oss.download.UserSession;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EbookDownloadTest {
    private final ByteArrayOutputStream ossLog = new ByteArrayOutputStream();
    private PrintStream out;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = EbookTestSupport.start();
        out = System.out;
        // The tee keeps printing to the console while also copying into ossLog, with autoflush on.
        System.setOut(new PrintStream(new TeeOutputStream(out, ossLog), true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    private static String key(Ebook e) {
        return e.getOssPath().substring(e.getOssPath().indexOf('/', 8) + 1);
    }

    @Test
    public void pausedDownloadResumesFromWhereItStoppedAndUnzips() throws Exception {
        TestScheduler io = new TestScheduler();
        // Every IO-scheduled task now waits on this TestScheduler, so the download is queued but
        // cannot run until after pauseEbook has been called.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            EbookOssManager.instance.download(book("e2"));
            EbookOssManager.instance.pauseEbook(row("e2"));
            io.triggerActions();
        } finally {
            // Restored in finally so the resumed download later in this test runs on the real IO
            // scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals(4, row("e2").getOssStatus());
        OssRecord record = AppDataBase.getInstance().ossRecordDao().getOssRecordList(UserSession.getUserId(), "e2").get(0);
        assertEquals(4, record.getStatus());
        // No request for the e2 object appears in the log, so no bytes were fetched before the
        // pause.
        assertFalse(ossLog.toString().contains("/ebooks/e2/"));
        // stopped half way: the first half of the object is on disk and in the record
        byte[] zip = backend.oss().get("ebook-bucket", key(row("e2")));
        // The first half of the stored object goes to the record's path, with that size recorded.
        // For a 1000-byte object, half is 500 and the resumed request must carry Range:
        // bytes=500-.
        int half = zip.length / 2;
        try (RandomAccessFile f = new RandomAccessFile(record.getPath(), "rw")) {
            f.setLength(0);
            f.write(Arrays.copyOf(zip, half));
        }
        record.setCurrentSize((long) half);
        record.setStatus(4);
        AppDataBase.getInstance().ossRecordDao().updateOssRecord(record);

        EbookOssManager.instance.download(row("e2"));
        await(() -> row("e2").getOssStatus() == 2);
        assertTrue(ossLog.toString(), ossLog.toString().contains("Range: bytes=" + half + "-"));
        File dir = EbookStorage.companion.getInstance().getMd5Dir(row("e2").getMd5());
        assertTrue(new File(dir, "index.html").isFile());
        // After unzipping, the partial download file is gone and the zip status has moved to 2.
        assertFalse(new File(record.getPath()).exists());
        assertEquals(2, row("e2").getZipStatus());
    }

    @Test
    public void corruptZipShowsItsError() throws Exception {
        Ebook e3 = book("e3");
        byte[] original = backend.oss().get("ebook-bucket", key(e3));
        byte[] junk = "this is not a zip archive".getBytes();
        backend.oss().put("ebook-bucket", key(e3), junk);
        // The size is set to match the junk bytes now stored; the awaited zip status 3 and the
        // failure toast then come from an object that is not a zip.
        e3.setSize((long) junk.length);
        try {
            EbookOssManager.instance.download(e3);
            await(() -> row("e3") != null && row("e3").getZipStatus() == 3);
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            assertEquals(1, row("e3").getOssStatus());
        } finally {
            // The original object is put back whatever the assertions did.
            backend.oss().put("ebook-bucket", key(e3), original);
        }
    }

    @Test
    public void redownloadStartsAgainAndDownloadsPausedAtStart() throws Exception {
        EbookOssManager.instance.download(book("e1"));
        await(() -> row("e1") != null && row("e1").getOssStatus() == 2);
        // redownload with 2 must reach status 2 again, with version 2 and index.html unpacked
        // anew.
        EbookOssManager.instance.redownload(row("e1"), 2);
        await(() -> row("e1").getOssStatus() == 2);
        assertEquals(Integer.valueOf(2), row("e1").getVersion());
        assertTrue(new File(EbookStorage.companion.getInstance().getMd5Dir(row("e1").getMd5()), "index.html").isFile());

        Ebook e1 = row("e1");
        // Forces status 1 into the database; pauseDownloadingEbooks must then move that row to 4.
        e1.setOssStatus(1);
        AppDataBase.getInstance().ebookDao().updateEbook(e1);
        EbookOssManager.instance.pauseDownloadingEbooks();
        assertEquals(4, row("e1").getOssStatus());
    }
}
