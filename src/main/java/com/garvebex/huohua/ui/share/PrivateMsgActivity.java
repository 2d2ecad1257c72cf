/*
 * Lets the user pick share targets for a private-message share from recent contacts or from search
 * results, then hands the chosen group and user ids to PrivateMsgViewModel. onCreate reads the
 * Share from the launching intent, binds views, sizes the window, fills the recent-contacts list
 * from the local database and wires the listeners. It then creates the view model and observes it.
 * Typing swaps the recent-contacts layout for the search list, and whichever list is visible
 * decides which adapter doShare and onShareResult read selections from. The friends and group rows
 * pass the same Share to dedicated picker screens and close this one.
 */
package com.garvebex.huohua.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Contact;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.adapter.PrivateMsgPresentContactAdapter;
import com.garvebex.huohua.ui.adapter.PrivateMsgSearchContactAdapter;
import com.garvebex.huohua.ui.widget.ClearEditText;
import com.garvebex.huohua.viewmodel.PrivateMsgViewModel;

import app.oss.download.ShareTargetUtils;
import app.oss.download.ToastUtil;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;
import app.oss.download.UserSession;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import app.oss.download.TextFilter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PrivateMsgActivity extends HuohuaBaseActivity {
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.clearEditText)
    ClearEditText clearEditText;
    @BindView(R.id.contactLayout)
    LinearLayoutCompat contactLayout;
    @BindView(R.id.friends)
    RelativeLayout friends;
    @BindView(R.id.group)
    RelativeLayout group;
    @BindView(R.id.currentContactListView)
    ListView currentContactListView;
    @BindView(R.id.search_contacts)
    ListView searchContacts;

    /**
     * Built once in loadCurrentContacts from the database query and never replaced, so selections
     * on it live as long as the activity.
     */
    private PrivateMsgPresentContactAdapter presentContactAdapter;
    /**
     * Null until the first search result or empty-filter case; each new search replaces it, which
     * drops any selection made on the previous results.
     */
    private PrivateMsgSearchContactAdapter searchContactAdapter;

    /**
     * Parcelable read from the "share" extra; passed unchanged to every viewModel.share call and
     * to the friend and group screens.
     */
    private Share share;
    private PrivateMsgViewModel viewModel;
    /**
     * Held only so onDestroy can stop the debounced search stream.
     */
    private Disposable searchDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set; a missing extra leaves share null, since
        // getParcelableExtra returns null in that case.
        share = getIntent().getParcelableExtra("share");

        setContentView(R.layout.activity_privatemsg);
        ButterKnife.bind(this);
        // Called after setContentView, which installs the content frame that adjustWindowSize
        // resizes.
        adjustWindowSize();
        back.setText("取消");
        loadCurrentContacts();
        // bindListeners runs before viewModel is assigned. The search stream skips its initial
        // event and waits 800 ms of quiet, so applyFilter reaches viewModel only after a later
        // edit.
        bindListeners();

        viewModel = new ViewModelProvider(this).get(PrivateMsgViewModel.class);
        // Each search result from viewModel.searchUser rebuilds the search adapter; share success
        // saves contacts and closes; errors are toasted.
        viewModel.getContactsResult().observe(this, this::onSearchResult);
        viewModel.getShareSucceeded().observe(this, this::onShareResult);
        viewModel.getErrorMessage().observe(this, ToastUtil::show);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSendClicked(View view) {
        doShare();
    }

    private void onFriendsClicked(View view) {
        navigateToFriends();
    }

    private void onGroupClicked(View view) {
        navigateToGroup();
    }

    public void bindListeners() {
        back.setOnClickListener(this::onBackClicked);
        send.setOnClickListener(this::onSendClicked);
        friends.setOnClickListener(this::onFriendsClicked);
        group.setOnClickListener(this::onGroupClicked);
        // skip(1) drops the event RxTextView emits at subscribe time with the current text.
        // debounce waits until typing pauses for 800 ms, so typing "a" then "ab" within that
        // window yields a single call with "ab". observeOn moves delivery to the main thread
        // because applyFilter changes view visibility.
        searchDisposable = RxTextView.textChangeEvents(clearEditText)
                .skip(1L)
                .debounce(800L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged);
        currentContactListView.setOnItemClickListener(this::onCurrentContactItemClick);
        searchContacts.setOnItemClickListener(this::onSearchContactItemClick);
    }

    private void onSearchTextChanged(TextViewTextChangeEvent event) throws Exception {
        applyFilter(event.text().toString());
    }

    /**
     * Selection is stored on the Contact object itself. The send label turns white when something
     * is chosen and back to the disabled colour when the count, read after clearing the flag,
     * reaches zero. The colour is only visual: the send listener stays active and doShare does the
     * real empty check.
     */
    private void onCurrentContactItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Contact contact = (Contact) presentContactAdapter.getItem(position);
        if (contact.getSelect()) {
            contact.setSelect(false);
            if (presentContactAdapter.getSelectedContacts().size() <= 0) {
                send.setTextColor(getResources().getColor(R.color.blue_disable));
            }
        } else {
            contact.setSelect(true);
            send.setTextColor(getResources().getColor(R.color.white));
        }
        presentContactAdapter.notifyDataSetChanged();
    }

    /**
     * Same toggle as the recent list, but it counts selections through getAllSelected and returns
     * early when the adapter yields no contact at that position.
     */
    private void onSearchContactItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Contact contact = (Contact) searchContactAdapter.getItem(position);
        if (contact == null) {
            return;
        }

        if (contact.getSelect()) {
            contact.setSelect(false);
            if (searchContactAdapter.getAllSelected().size() <= 0) {
                send.setTextColor(getResources().getColor(R.color.blue_disable));
            }
        } else {
            contact.setSelect(true);
            send.setTextColor(getResources().getColor(R.color.white));
        }
        searchContactAdapter.notifyDataSetChanged();
    }

    /**
     * The Pair carries the friend list first and the group list second, matching the adapter
     * constructor's order.
     */
    private void onSearchResult(Pair result) {
        List friends = (List) result.getFirst();
        List groups = (List) result.getSecond();
        searchContactAdapter = new PrivateMsgSearchContactAdapter(this, friends, groups);
        searchContacts.setAdapter(searchContactAdapter);
    }

    /**
     * Runs on each emission of getShareSucceeded. The selections saved as recent contacts come
     * from the same list doShare used, chosen again by the search list's visibility.
     */
    private void onShareResult(Boolean aBoolean) {
        if (searchContacts.getVisibility() == View.VISIBLE) {
            // 搜索列表分享
            viewModel.saveContacts(searchContactAdapter.getSelectedFriends()); // 保存最近朋友
            viewModel.saveContacts(searchContactAdapter.getSelectedGroups());
        } else {
            viewModel.saveContacts(presentContactAdapter.getSelectedContacts());
        }
        ToastUtil.show("私信分享成功");
        finish();
    }

    /**
     * The visible list picks the source. The search branch joins selected groups and friends
     * separately, and a null search adapter counts as nothing selected. The recent branch splits
     * one mixed list into a map keyed "groupId" and "userId". A missing key yields null, which
     * TextUtils.isEmpty treats as empty, so the share goes ahead only when at least one id string
     * is non-empty.
     */
    private void doShare() {
        if (searchContacts.getVisibility() == View.VISIBLE) {
            String groupIds = searchContactAdapter == null ? "" : ShareTargetUtils.joinIds(searchContactAdapter.getSelectedGroups());
            String userIds = searchContactAdapter == null ? "" : ShareTargetUtils.joinIds(searchContactAdapter.getSelectedFriends());
            if (TextUtils.isEmpty(groupIds) && TextUtils.isEmpty(userIds)) {
                ToastUtil.show("请选择分享对象");
                return;
            }
            viewModel.share(share, groupIds, userIds);
        } else {
            Map<String, String> selected = ShareTargetUtils.splitIds(presentContactAdapter.getSelectedContacts());
            String groupIds = selected.get("groupId");
            String userIds = selected.get("userId");
            if (TextUtils.isEmpty(groupIds) && TextUtils.isEmpty(userIds)) {
                ToastUtil.show("请选择分享对象");
                return;
            }
            viewModel.share(share, groupIds, userIds);
        }
    }

    /**
     * Finishes after starting the friend screen, so that screen's back button starts a fresh
     * PrivateMsgActivity rather than returning here.
     */
    private void navigateToFriends() {
        Intent intent = new Intent(this, PrivateMsgFriendActivity.class);
        intent.putExtra("share", share);
        startActivity(intent);
        finish();
    }

    private void navigateToGroup() {
        Intent intent = new Intent(this, PrivateMsgGroupActivity.class);
        intent.putExtra("share", share);
        startActivity(intent);
        finish();
    }

    /**
     * When App.mainProcessFlag is set, the content view is shrunk to the share_activity width and
     * height dimensions so the screen shows as a fixed-size panel; otherwise the window is
     * stretched to full size with its background drawable cleared.
     */
    private void adjustWindowSize() {
        View popupView = findViewById(android.R.id.content);
        if (App.mainProcessFlag) {
            ViewGroup.LayoutParams params = popupView.getLayoutParams();
            params.width = this.getResources().getDimensionPixelSize(R.dimen.share_activity_width);
            params.height = this.getResources().getDimensionPixelSize(R.dimen.share_activity_height);
            popupView.setLayoutParams(params);
        } else {
            // 设置 Window 的宽高
            getWindow().setBackgroundDrawable(null);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Empty text restores the recent-contacts layout and hides search results without touching the
     * search adapter. Non-empty text shows the search list and searches with the sanitized string.
     * If sanitizing leaves nothing, an adapter built from null lists is shown and no search is
     * issued.
     */
    private void applyFilter(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            contactLayout.setVisibility(View.VISIBLE);
            searchContacts.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.GONE);
            searchContacts.setVisibility(View.VISIBLE);

            String filterString = TextFilter.sanitize(filterStr);
            if (!TextUtils.isEmpty(filterString)) {
                viewModel.searchUser(filterString);
            } else {
                searchContactAdapter = new PrivateMsgSearchContactAdapter(this, null, null);
                searchContacts.setAdapter(searchContactAdapter);
            }
        }
    }

    /**
     * The DAO query runs synchronously on the calling thread, which is the main thread from
     * onCreate, and is scoped to the id returned by UserSession.getUserId.
     */
    private void loadCurrentContacts() {
        List<Contact> contactList = AppDataBase.Companion.getInstance().contactDao()
                .getCurrentContact(UserSession.getUserId());
        presentContactAdapter = new PrivateMsgPresentContactAdapter(getApplicationContext(), contactList);
        currentContactListView.setAdapter(presentContactAdapter);
    }

    /**
     * Applies to every exit path, including the finish calls after navigating to the friend or
     * group screen, so switching screens shows no transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Disposes the search stream before the view is torn down, so a debounced event still pending
     * cannot reach applyFilter afterwards.
     */
    @Override
    protected void onDestroy() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
