/*
 * Runs a search screen that shows two result tabs, the current user's stored search history and
 * live suggestions. onCreate binds the views, builds both SearchFragment tabs, shows history,
 * observes SearchViewModel suggestions and then attaches input listeners. Typed text is debounced
 * into suggestion fetches. Picking a history row, picking a suggestion or pressing the keyboard
 * search action ends in showSearchResult, which sends an emoji-stripped word to both fragments.
 * The field searchWord holds the last word handled, and the debounced listener skips any text
 * equal to it.
 */
package com.garvebex.huohua.ui.recommend
import androidx.fragment.app.Fragment
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.garvebex.huohua.R
import com.garvebex.huohua.core.db.AppDataBase
import com.garvebex.huohua.core.db.entity.SearchNote
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity
import com.garvebex.huohua.ui.adapter.HuohuaFragmentPagerAdapter
import com.garvebex.huohua.ui.widget.MaterialEditText
import com.garvebex.huohua.viewmodel.SearchViewModel
import app.oss.download.EmojiUtils
import app.oss.download.KeyboardUtils
import app.oss.download.UserSession
import java.util.concurrent.TimeUnit

class SearchActivity : HuohuaBaseActivity() {
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var editSearch: MaterialEditText
    private lateinit var txtCancel: TextView
    private lateinit var viewPager: ViewPager
    /**
     * Nullable and only assigned in initTabs, so a search call made before the tabs exist is
     * silently dropped by the safe calls in showSearchResult.
     */
    private var componentFragment: com.garvebex.huohua.ui.fragments.search.SearchFragment? = null
    private var microlectureFragment: com.garvebex.huohua.ui.fragments.search.SearchFragment? = null
    private lateinit var container: RelativeLayout
    private var viewModel: SearchViewModel? = null
    private lateinit var searchHistoryListView: ListView
    private lateinit var searchSuggestListView: ListView
    private lateinit var searchHistoryLayout: RelativeLayout
    private lateinit var shadowMaskView: View
    private lateinit var txtClear: TextView
    /**
     * Compared against trimmed input in the text listener. Setting it before setText on a picked
     * word stops that text from fetching suggestions again.
     */
    private var searchWord: String = ""

    /**
     * Loads history for the current user and returns early on null or empty, leaving the history
     * panel and mask as the layout set them. The clear handler deletes every note for that user.
     */
    private fun showSearchHistory() {
        val userId = UserSession.getUserId()
        val searchNoteDao = AppDataBase.getInstance()!!.searchNoteDao()
        val historyList = searchNoteDao.getSearchNote(userId)
        if (historyList.isNullOrEmpty()) {
            return
        }
        txtClear.setOnClickListener {
            val historyNoteDao = AppDataBase.getInstance()!!.searchNoteDao()
            historyNoteDao.deleteSearchNote(userId)
            searchHistoryLayout.visibility = View.GONE
            shadowMaskView.visibility = View.GONE
            searchHistoryLayout.visibility = View.GONE
        }
        searchHistoryLayout.visibility = View.VISIBLE
        shadowMaskView.visibility = View.VISIBLE
        searchHistoryListView.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, historyList)
        // searchWord is set before setText, so the debounced listener later sees equal text and
        // returns without fetching suggestions.
        searchHistoryListView.setOnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
            val word = searchHistoryListView.getItemAtPosition(i).toString()
            searchWord = word
            editSearch.setText(word)
            // Moves the cursor to the end of the inserted word.
            editSearch.setSelection(editSearch.getText()!!.length)
            searchHistoryLayout.visibility = View.GONE
            shadowMaskView.visibility = View.GONE
            KeyboardUtils.hideKeyboard(this)
            showSearchResult(word)
        }
    }

    /**
     * Must run before every other init step, because they all read these lateinit views and would
     * throw if the views were unset.
     */
    private fun initViews2() {
        tabLayout = findViewById(R.id.tabLayout)!!
        viewPager = findViewById(R.id.viewpager)!!
        container = findViewById(R.id.container)!!
        editSearch = findViewById(R.id.edit_search)!!
        txtCancel = findViewById(R.id.txt_cancel)!!
        searchHistoryLayout = findViewById(R.id.search_history_layout)!!
        shadowMaskView = findViewById(R.id.shadowMaskView)!!
        txtClear = findViewById(R.id.txt_clear)!!
        searchHistoryListView = findViewById(R.id.search_history_list)!!
        searchSuggestListView = findViewById(R.id.search_suggest_list)!!
        editSearch.requestFocus()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // Only a non-empty list changes the UI. A null or empty result leaves the earlier
        // suggestion list as it was.
        viewModel?.suggestions?.observe(this) { searchSuggest ->
            if (!searchSuggest.isNullOrEmpty()) {
                searchHistoryLayout.visibility = View.GONE
                searchSuggestListView.visibility = View.VISIBLE
                shadowMaskView.visibility = View.VISIBLE
                searchSuggestListView.adapter =
                    ArrayAdapter(this, android.R.layout.simple_list_item_1, searchSuggest)
                // The click listener is set again on every emission and reads the word from the
                // adapter that is current then.
                searchSuggestListView.setOnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                    searchSuggestListView.visibility = View.GONE
                    shadowMaskView.visibility = View.GONE
                    val word = searchSuggestListView.adapter.getItem(i) as String
                    searchWord = word
                    saveSearchNote(word)
                    editSearch.setText(word)
                    editSearch.setSelection(editSearch.getText()!!.length)
                    showSearchResult(word)
                    KeyboardUtils.hideKeyboard(this)
                }
            }
        }
    }

    /**
     * The title list is matched to the fragment list by position, so "素材" labels the component
     * fragment and "微课" labels the microlecture fragment.
     */
    private fun initTabs() {
        componentFragment =
            com.garvebex.huohua.ui.fragments.search.SearchFragment.Companion.newInstance("component")
        microlectureFragment =
            com.garvebex.huohua.ui.fragments.search.SearchFragment.Companion.newInstance("microlecture")
        viewPager.adapter = HuohuaFragmentPagerAdapter(
            this.supportFragmentManager,
            listOf<Fragment>(
                componentFragment!!, microlectureFragment!!
            ),
            listOf("素材", "微课")
        )
        tabLayout.setViewPager(viewPager)
    }

    /**
     * The local searchWord shadows the field, so the field keeps its value here. Emoji are removed
     * again even when the caller already did so.
     */
    private fun showSearchResult(word: String) {
        tabLayout.setVisibility(View.VISIBLE)
        viewPager.visibility = View.VISIBLE
        val searchWord: String = EmojiUtils.removeEmoji(word)

        componentFragment?.search(searchWord)
        microlectureFragment?.search(searchWord)
    }

    /**
     * Works as an upsert keyed by user and word: an existing note only gets its createTime
     * refreshed, otherwise a new TYPE_COMPONENT note is stored. If getInstance returns null,
     * nothing is saved.
     */
    private fun saveSearchNote(word: String) {
        val note = AppDataBase.getInstance()?.searchNoteDao()?.getSearchNote(UserSession.getUserId(), word)

        if (note != null) {
            note.createTime = System.currentTimeMillis()
            AppDataBase.getInstance()?.searchNoteDao()?.updateSearchNote(note)
        } else {
            val searchNote = SearchNote(word, UserSession.getUserId(), System.currentTimeMillis(), SearchNote.TYPE_COMPONENT)
            AppDataBase.getInstance()?.searchNoteDao()?.saveSearchNote(searchNote)
        }
    }

    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    private fun bindListeners() {
        // Debounced input drives the suggestion list.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editSearch)
            .skip(1L)
            .debounce(300L, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val searchText = editSearch.getText().toString().trim()
                if (searchWord == searchText) {
                    return@subscribe
                }
                searchWord = searchText
                if (searchHistoryLayout.visibility == View.VISIBLE) {
                    searchHistoryLayout.visibility = View.GONE
                }
                // Cleared input hides the suggestions and mask and skips the fetch. searchWord is
                // already empty, so refilling the same text later still counts as a change.
                if (TextUtils.isEmpty(searchText)) {
                    searchSuggestListView.visibility = View.GONE
                    shadowMaskView.visibility = View.GONE
                    return@subscribe
                }
                viewModel?.fetchSuggestions(EmojiUtils.removeEmoji(searchText))
            }
        // Every path returns false, so the event is not marked consumed. The keyboard is hidden
        // for any editor action except a search with empty text, which returns first.
        editSearch.setOnEditorActionListener { v: TextView?, actionId: Int?, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchText = editSearch.getText().toString().trim()
                if (TextUtils.isEmpty(searchText)) {
                    return@setOnEditorActionListener false
                }
                val word: String = EmojiUtils.removeEmoji(searchText)
                shadowMaskView.visibility = View.GONE
                searchHistoryLayout.visibility = View.GONE
                searchSuggestListView.visibility = View.GONE
                showSearchResult(word)
                // The saved note gets the emoji-stripped word, the same word that was sent to the
                // fragments.
                saveSearchNote(word)
            }
            KeyboardUtils.hideKeyboard(this)
            false
        }
        txtCancel.setOnClickListener { finish() }
        // Tapping the mask dismisses whichever overlay is showing without changing the input.
        shadowMaskView.setOnClickListener {
            shadowMaskView.visibility = View.GONE
            searchSuggestListView.visibility = View.GONE
            searchHistoryLayout.visibility = View.GONE
        }
    }

    /**
     * Hides the keyboard on every exit through finish, including the cancel text.
     */
    override fun finish() {
        super.finish()
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * The steps follow a fixed order: views are bound first, the fragments must exist before
     * history or suggestion picks call showSearchResult, and listeners come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewByMode(R.layout.activity_search_dark, R.layout.activity_search)
        initViews2()
        initTabs()
        showSearchHistory()
        initViewModel()
        bindListeners()
    }
}
