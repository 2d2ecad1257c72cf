/*
 * Checks the favourites screen end to end against the local backend: teacher2 collects five items
 * of four kinds through the app's collect call, then the tabs are expected to show two components,
 * one microlecture and one courseware. The test waits for the first list's paging to end, enters
 * edit mode, ticks and deletes one component through the confirm dialog, and checks both the list
 * and the server afterwards. The curricula fragment is then added to the same activity to show
 * that it loads its single item as well.
 */
package com.garvebex.huohua.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.ui.adapter.BaseCollectAdapter;
import com.garvebex.huohua.ui.fragments.collection.CollectionCurriculumFragment;
import com.garvebex.huohua.ui.usercenter.UserCollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCollectionTest {
    /**
     * Returns null until the fragment's view exists, so it is safe to poll while the tabs are
     * still being created.
     */
    private static BaseCollectAdapter<?> adapter(Fragment f) {
        return f.getView() == null ? null : (BaseCollectAdapter<?>) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    /**
     * Gives -1 rather than 0 when there is no adapter yet, so a wait for 0 items can't pass before
     * the list exists.
     */
    private static int size(Fragment f) {
        BaseCollectAdapter<?> a = adapter(f);
        return a == null ? -1 : a.getData().size();
    }

    @Test
    public void tabsPageEditAndCancelAFavourite() throws Exception {
        SearchTestSupport.start("teacher2");
        SearchTestSupport.collect("component", "c1");
        SearchTestSupport.collect("component", "c3");
        SearchTestSupport.collect("microlecture", "m1");
        SearchTestSupport.collect("courseware", "cw1");
        SearchTestSupport.collect("curriculum", "k1");
        UserCollectionActivity a = Robolectric.buildActivity(UserCollectionActivity.class).setup().get();
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        // Tab order is taken from the fragment manager; index 0 holds the two collected
        // components, 1 the microlecture and 2 the courseware.
        SearchTestSupport.await(() -> size(tabs.get(0)) == 2 && size(tabs.get(1)) == 1 && size(tabs.get(2)) == 1);
        // The list asks for page 2, which is empty: paging ends.
        SearchTestSupport.await(() -> adapter(tabs.get(0)).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        a.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_delete).getVisibility());
        RecyclerView list = tabs.get(0).getView().findViewById(R.id.recycler_view);
        // Ticking the image of the first visible row selects that item for deletion.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(1, adapter(tabs.get(0)).getSelectedItems().size());
        a.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_positive).performClick();
        // The delete runs on the network, so the list only shrinks after the looper has run its
        // result.
        SearchTestSupport.await(() -> size(tabs.get(0)) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.layout_delete).getVisibility());
        // Leaving edit mode is expected to re-enable pull to refresh.
        assertTrue(tabs.get(0).getView().findViewById(R.id.refresh_layout).isEnabled());
        // Asks the server directly with page 1 and size 20 to confirm the delete reached it, not
        // just the local list.
        Map<?, ?> left = HuohuaAPi.INSTANCE.getComponentService().componentCollectList(1, 20).blockingFirst().body();
        assertEquals(1, ((List<?>) left.get("list")).size());

        // The curricula list works on the same base.
        CollectionCurriculumFragment curricula = new CollectionCurriculumFragment();
        // commitNow attaches the fragment at once, so its view and load begin before the wait
        // starts.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, curricula).commitNow();
        SearchTestSupport.await(() -> size(curricula) == 1);
    }
}
