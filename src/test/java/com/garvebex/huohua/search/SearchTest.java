/*
 * Drives SearchActivity against the search test backend: an empty keyword is refused, and typed
 * text brings suggestions. Submitting the text fills two result tabs, each read from its
 * fragment's SearchAdapter by titles. A second screen then shows the keyword in the history, and
 * clearing it empties the SearchNote rows for the user.
 */
package com.garvebex.huohua.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.entities.Product;
import com.garvebex.huohua.ui.adapter.SearchAdapter;
import com.garvebex.huohua.ui.recommend.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.oss.download.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Returns the titles in one result tab; an empty list means the tab has no view yet, so
     * callers can poll.
     */
    private static List<String> titles(SearchActivity a, int tab) {
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        List<String> out = new ArrayList<>();
        // Fragments are indexed in manager order; a missing index or a detached view gives an
        // empty list rather than an error.
        if (tabs.size() <= tab || tabs.get(tab).getView() == null) return out;
        Fragment f = tabs.get(tab);
        SearchAdapter adapter = (SearchAdapter) ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter();
        for (Product p : adapter.getData()) out.add(p.getTitle());
        return out;
    }

    @Test
    public void suggestionsResultsInBothTabsAndAClearableHistory() throws Exception {
        SearchTestSupport.start("teacher1");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = a.findViewById(R.id.edit_search);
        ListView suggest = a.findViewById(R.id.search_suggest_list);
        View pager = a.findViewById(R.id.viewpager);

        // An empty keyword is refused: no search, no note.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, pager.getVisibility());
        assertTrue(AppDataBase.getInstance().searchNoteDao().getSearchNote(UserSession.getUserId()).isEmpty());

        edit.setText("勾股\uD83D\uDE00"); // the emoji is stripped from suggestions, searches and notes
        // Suggestions arrive from the backend asynchronously, so the test waits for a visible,
        // non-empty list.
        SearchTestSupport.await(() -> suggest.getVisibility() == View.VISIBLE && suggest.getCount() > 0);
        assertEquals("勾股定理动画演示", suggest.getItemAtPosition(0));

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting hides the suggestion list at once.
        assertEquals(View.GONE, suggest.getVisibility());
        // Waits until both tabs have results, since each tab loads on its own.
        SearchTestSupport.await(() -> titles(a, 0).size() > 0 && titles(a, 1).size() > 0);
        assertEquals(List.of("勾股定理动画演示"), titles(a, 0));
        assertEquals(List.of("勾股定理的证明"), titles(a, 1));

        // A new screen shows the word in the history; clearing empties the SearchNote table for the user.
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = b.findViewById(R.id.search_history_list);
        assertEquals(View.VISIBLE, b.findViewById(R.id.search_history_layout).getVisibility());
        // The history holds "勾股" without the emoji that was typed.
        assertEquals("勾股", history.getItemAtPosition(0));
        b.findViewById(R.id.txt_clear).performClick();
        // Clearing hides the history section as well as deleting the stored notes.
        assertEquals(View.GONE, b.findViewById(R.id.search_history_layout).getVisibility());
        assertTrue(AppDataBase.getInstance().searchNoteDao().getSearchNote(UserSession.getUserId()).isEmpty());
    }
}
