/*
 * Checks EbookTabViewModel's merge of the backend list with downloaded rows: a saved e2 row comes
 * first with its stored status, and the other two books keep status 0 with a backend OSS URL.
 */
package com.garvebex.huohua.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.viewmodel.EbookTabViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.oss.download.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EbookTabTest {
    @Test
    public void backendBooksAreMergedWithTheDownloadedOnes() throws Exception {
        EbookTestSupport.start();
        // Removes any earlier e2 row so the saved one is the only local copy.
        AppDataBase.getInstance().ebookDao().deleteEbook("e2", UserSession.getUserId());
        Ebook local = new Ebook();
        local.setBookId("e2");
        local.setUserId(UserSession.getUserId());
        local.setName("古诗词精选");
        local.setOssStatus(2);
        local.setUpdateTime("9999-01-01 00:00:00");
        AppDataBase.getInstance().ebookDao().saveEbook(local);

        EbookTabViewModel model = new EbookTabViewModel();
        model.loadEbooks();
        // loadEbooks delivers its value asynchronously; null means it has not arrived yet.
        EbookTestSupport.await(() -> model.getEbooksLiveData().getValue() != null);
        List<Ebook> books = model.getEbooksLiveData().getValue();
        assertEquals(3, books.size());
        assertEquals("e2", books.get(0).getBookId());
        assertEquals(2, books.get(0).getOssStatus());
        // Indexes 1 and 2 are the books with no local row; they show status 0 and the backend's
        // https path.
        for (Ebook b : books.subList(1, 3)) {
            assertEquals(0, b.getOssStatus());
            assertTrue(b.getOssPath(), b.getOssPath().startsWith("https://ebook-bucket."));
        }
    }
}
