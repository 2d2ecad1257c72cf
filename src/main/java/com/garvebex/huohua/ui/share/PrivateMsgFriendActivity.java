/*
 * Shows the current user's friend list for choosing private-message share targets, with a letter
 * side bar for jumping and a 300 ms debounced search box. onCreate binds views, reads the Share
 * extra and creates two view models: PrivateMsgViewModel sends the share and saves recent
 * contacts, while PrivateMsgContactViewModel loads and filters friends. Observers are registered,
 * listeners bound, and loading started. The full list creates the adapter, and each filtered
 * result either updates that adapter or swaps the list area for a no-result label. Sending joins
 * selected contact ids and shares with an empty group id. The back button reopens
 * PrivateMsgActivity with the same Share.
 */
package com.garvebex.huohua.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.db.entity.Contact;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.adapter.PrivateMsgContactAdapter;
import com.garvebex.huohua.ui.widget.SideBar;
import com.garvebex.huohua.viewmodel.PrivateMsgContactViewModel;
import com.garvebex.huohua.viewmodel.PrivateMsgViewModel;

import app.oss.download.ShareTargetUtils;
import app.oss.download.ToastUtil;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrivateMsgFriendActivity extends HuohuaBaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.clearEditText)
    EditText clearEditText; // 搜索 EditText
    @BindView(R.id.send)
    TextView send; //send 按钮
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.friend_list)
    ListView friends;
    @BindView(R.id.noResult)
    TextView noResult;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Null until getFriendList first emits. shareToFriends treats null as nothing selected, while
     * the filter, side-bar and share-result handlers use it directly.
     */
    private PrivateMsgContactAdapter contactAdapter;

    private Share share; //被分享的内容
    private Disposable searchDisposable;
    private PrivateMsgContactViewModel contactViewModel;
    private PrivateMsgViewModel viewModel; //分享相关 ViewModel

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privatemsg_friends);
        ButterKnife.bind(this);
        adjustWindowSize();
        // Read after binding; forwarded to viewModel.share and back to PrivateMsgActivity.
        share = getIntent().getParcelableExtra("share");
        viewModel = new ViewModelProvider(this).get(PrivateMsgViewModel.class);
        contactViewModel = new ViewModelProvider(this).get(PrivateMsgContactViewModel.class);
        // Back does not simply close this screen: it starts PrivateMsgActivity again, because that
        // activity finished itself when opening this one.
        back.setOnClickListener(this::openPrivateMsgActivity);
        send.setOnClickListener(this::shareToFriends);

        viewModel.getShareSucceeded().observe(this, this::onShareResult);
        viewModel.getErrorMessage().observe(this, ToastUtil::show);

        contactViewModel.getErrorMessage().observe(this, ToastUtil::show);
        // The full list creates the adapter, while the filtered list only replaces its contents,
        // so filtering relies on the full list having arrived first.
        contactViewModel.getFriendList().observe(this, this::showContacts);
        contactViewModel.getFilteredFriends().observe(this, this::onContactsLoaded);
        //bind events
        bindListeners();
        //start to load data
        contactViewModel.loadFriendList();
        // skip(1) ignores the current-text event emitted at subscribe time; after that,
        // filterFriends runs once typing pauses for 300 ms, on the main thread.
        searchDisposable = RxTextView.textChangeEvents(clearEditText)
                .skip(1L)
                .debounce(300L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged);
    }

    private void openPrivateMsgActivity(View v) {
        Intent intent = new Intent(getApplicationContext(), PrivateMsgActivity.class);
        intent.putExtra("share", share);
        startActivity(intent);
        finish();
    }

    /**
     * Only user ids are sent; the group id argument is an empty string, and an empty joined id
     * string stops with a prompt toast before any request.
     */
    private void shareToFriends(View v) {
        String userIds = contactAdapter == null ? "" : ShareTargetUtils.joinContactIds(contactAdapter.getSelectedContacts());
        if (TextUtils.isEmpty(userIds)) {
            ToastUtil.show("请选择分享对象");
            return;
        }
        viewModel.share(share, "", userIds);
    }

    /**
     * Persists the selection as recent contacts so PrivateMsgActivity's recent list can show them
     * next time.
     */
    private void onShareResult(Boolean aBoolean) {
        viewModel.saveContacts(contactAdapter.getSelectedContacts()); // 发送成功,保存最近的朋友
        ToastUtil.show("私信分享成功");
        finish();
    }

    /**
     * A new adapter is built on each full-list emission, so selections made before a reload are
     * lost.
     */
    private void showContacts(List contactList) {
        contactAdapter = new PrivateMsgContactAdapter(getApplicationContext(), contactList);
        friends.setAdapter(contactAdapter);
    }

    /**
     * An empty result hides the whole list container, side bar included, and shows the no-result
     * label. A non-empty one restores the container and feeds the filtered contacts into the
     * existing adapter.
     */
    private void onContactsLoaded(List filteredList) {
        if (filteredList.size() == 0) {
            relativeLayout.setVisibility(View.GONE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            noResult.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            contactAdapter.updateContacts(filteredList);
        }
    }

    private void bindListeners() {
        sideBar.setOnTouchingLetterChangedListener(this::scrollToSection);
        friends.setOnItemClickListener(this::onContactItemClick);
    }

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
     * Uses only the first character of the touched letter. A position of -1 means no section
     * starts with it, and the list stays where it is; touching "C", for example, jumps to the
     * first entry the adapter files under C.
     */
    private void scrollToSection(String overlay) {
        int position = contactAdapter.getPositionForSection(overlay.charAt(0));
        if (position != -1) {
            friends.setSelection(position);
        }
    }

    /**
     * Clicks reported with the checkBox view id are ignored. Any other click flips the contact's
     * select flag, and the send label turns white when something is chosen or back to the disabled
     * colour once the selected count drops to zero.
     */
    private void onContactItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (view.getId() == R.id.checkBox) {
            return;
        }
        Contact contact = (Contact) contactAdapter.getItem(position);
        if (contact.getSelect()) {
            contact.setSelect(false);
            if (contactAdapter.getSelectedContacts().size() <= 0) {
                send.setTextColor(getResources().getColor(R.color.blue_disable));
            }
        } else {
            contact.setSelect(true);
            send.setTextColor(getResources().getColor(R.color.white));
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Filtering happens in the view model, and the result returns through getFilteredFriends to
     * onContactsLoaded.
     */
    private void onSearchTextChanged(TextViewTextChangeEvent event) throws Exception {
        contactViewModel.filterFriends(event.text().toString());
    }

    /**
     * Stops the debounced search before the view goes away, so no pending filter call runs
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
