/*
 * Puts the e-book grid fragment in a bare FragmentActivity and checks that it reflects both the
 * backend list and the downloaded rows for the logged-in user. The first test saves a downloaded
 * row and waits for the three-item grid. It then opens position 0 in the player, deletes that book
 * through the fragment, and waits for its md5 directory to disappear. The second test writes rows
 * behind the list's back and checks that a listed book updates in place while an unlisted one is
 * not added.
 */
package com.garvebex.huohua.ebook;

import static com.garvebex.huohua.ebook.EbookTestSupport.await;
import static com.garvebex.huohua.ebook.EbookTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;
import com.garvebex.huohua.ui.adapter.EbookTabAdapter;
import com.garvebex.huohua.ui.ebook.EBookPlayerActivity;
import com.garvebex.huohua.ui.fragments.ebook.EbookTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.oss.download.EbookStorage;
import app.oss.download.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EbookTabScreenTest {
    @Test
    public void gridListsBackendBooksWithTheDownloadedOneThatOpensAndDeletes() throws Exception {
        EbookTestSupport.start();
        // Clears any e2 row left by another test, so the saved row below is the only one.
        AppDataBase.getInstance().ebookDao().deleteEbook("e2", UserSession.getUserId());
        Ebook local = new Ebook();
        local.setBookId("e2");
        local.setUserId(UserSession.getUserId());
        local.setMd5("m2");
        local.setType("ebook");
        local.setOssStatus(2);
        local.setZipStatus(2);
        // With this far-future update time the merged list puts e2 first, so position 0 below is
        // this book.
        local.setUpdateTime("9999-01-01 00:00:00");
        AppDataBase.getInstance().ebookDao().saveEbook(local);
        // The directory is resolved now, because deletion removes the row that holds the md5.
        File dir = EbookStorage.companion.getInstance().getMd5Dir("m2");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EbookTabFragment tab = new EbookTabFragment();
        // commitNow attaches the fragment at once, so ebook_rv can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView grid = activity.findViewById(R.id.ebook_rv);
        // Waits for the merged list of three and a bound holder at position 0, since loading runs
        // off the main thread.
        await(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(0) != null);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EBookPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("e2", ((Ebook) open.getParcelableExtra("data")).getBookId());

        // Deletion takes the stored row; the row goes at once and the files are removed
        // asynchronously.
        tab.deleteEbook(row("e2"));
        assertNull(row("e2"));
        await(() -> !dir.exists());
        assertFalse(dir.exists());
    }

    @Test
    public void aBookDownloadedFromOutsideTheListLeavesTheListedBooks() throws Exception {
        EbookTestSupport.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EbookTabFragment()).commitNow();
        EbookTabAdapter grid = (EbookTabAdapter) ((RecyclerView) activity.findViewById(R.id.ebook_rv)).getAdapter();
        await(() -> grid.getData().size() == 3);
        // "e2" is one of the backend's books, while "gone" is not in the list at all.
        String[] ids = {"e2", "gone"};
        for (String id : ids) {
            Ebook local = new Ebook();
            local.setBookId(id);
            local.setUserId(UserSession.getUserId());
            local.setOssStatus(2);
            AppDataBase.getInstance().ebookDao().saveEbook(local);
        }
        // The adapter observes the table, so the listed e2 picks up the saved ossStatus 2.
        await(() -> grid.getData().stream().anyMatch(b -> b.getBookId().equals("e2") && b.getOssStatus() == 2));
        // The unlisted "gone" row is not appended, so the count stays at the backend's three.
        assertEquals(3, grid.getData().size());
        // Removes both rows so later tests start without them.
        for (String id : ids) AppDataBase.getInstance().ebookDao().deleteEbook(id, UserSession.getUserId());
    }
}
