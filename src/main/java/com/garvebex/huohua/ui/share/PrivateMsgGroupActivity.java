/*
 * Shows the current user's groups for choosing private-message share targets, with a letter side
 * bar and a 300 ms debounced search box. onCreate binds views, reads the Share extra, creates
 * PrivateMsgViewModel for sharing and PrivateMsgContactViewModel for loading and filtering groups,
 * registers observers and listeners, and starts loading. The full group list creates the adapter,
 * and later filtered results update it or show a no-result label. Sending joins the selected ids
 * as group ids with empty user ids. The back button reopens PrivateMsgActivity with the same
 * Share.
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
import com.garvebex.huohua.ui.widget.ClearEditText;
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

public class PrivateMsgGroupActivity extends HuohuaBaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.clearEditText)
    ClearEditText clearEditText;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.group_list)
    ListView group;
    @BindView(R.id.noResult)
    TextView noResult;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Null until getGroupList first emits; shareToGroup treats null as nothing selected.
     */
    private PrivateMsgContactAdapter contactAdapter;

    private Share share; //被分享的内容
    private Disposable searchDisposable;
    private PrivateMsgContactViewModel contactViewModel;
    private PrivateMsgViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privatemsg_group);
        ButterKnife.bind(this);
        adjustWindowSize();
        // Read after binding; forwarded to viewModel.share and back to PrivateMsgActivity.
        share = getIntent().getParcelableExtra("share");

        viewModel = new ViewModelProvider(this).get(PrivateMsgViewModel.class);
        contactViewModel = new ViewModelProvider(this).get(PrivateMsgContactViewModel.class);
        contactViewModel.getErrorMessage().observe(this, ToastUtil::show);
        contactViewModel.getGroupList().observe(this, this::showGroups);
        // Filtered results feed the adapter that showGroups created, so they depend on the full
        // list having been delivered first.
        contactViewModel.getFilteredGroups().observe(this, this::onGroupsLoaded);
        back.setOnClickListener(this::openPrivateMsgActivity);
        send.setOnClickListener(this::shareToGroup);

        // Only the share-success stream of this view model is observed here; error toasts come
        // from contactViewModel.
        viewModel.getShareSucceeded().observe(this, this::onShareResult);

        bindListeners();
        //start to load data
        contactViewModel.loadGroupList();
    }

    /**
     * Starts PrivateMsgActivity again instead of only finishing, since that activity closed itself
     * when opening this screen.
     */
    private void openPrivateMsgActivity(View v) {
        Intent intent = new Intent(getApplicationContext(), PrivateMsgActivity.class);
        intent.putExtra("share", share);
        startActivity(intent);
        finish();
    }

    /**
     * The selected contacts are joined with joinIds and sent only as group ids, with an empty
     * user-id string; nothing selected stops with a prompt toast.
     */
    private void shareToGroup(View v) {
        String groupIds = contactAdapter == null ? "" : ShareTargetUtils.joinIds(contactAdapter.getSelectedContacts());
        if (TextUtils.isEmpty(groupIds)) {
            ToastUtil.show("请选择分享对象");
            return;
        }
        viewModel.share(share, groupIds, "");
    }

    /**
     * Saves the shared groups as recent contacts before closing.
     */
    private void onShareResult(Boolean aBoolean) {
        viewModel.saveContacts(contactAdapter.getSelectedContacts());
        ToastUtil.show("私信分享成功");
        finish();
    }

    /**
     * Rebuilds the adapter on each full-list emission, discarding earlier selections.
     */
    private void showGroups(List contactList) {
        contactAdapter = new PrivateMsgContactAdapter(getApplicationContext(), contactList);
        group.setAdapter(contactAdapter);
    }

    /**
     * Zero results hide the list container with its side bar and show the no-result label;
     * otherwise the filtered groups replace the adapter's contents.
     */
    private void onGroupsLoaded(List filteredList) {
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
        group.setOnItemClickListener(this::onGroupItemClick);
        // The search stream is created here rather than in onCreate. skip(1) drops the initial
        // current-text event, and filterGroups runs once typing pauses for 300 ms, on the main
        // thread.
        searchDisposable = RxTextView.textChangeEvents(clearEditText)
                .skip(1L)
                .debounce(300L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged);
    }

    private void onSearchTextChanged(TextViewTextChangeEvent event) throws Exception {
        contactViewModel.filterGroups(event.text().toString());
    }

    /**
     * With App.mainProcessFlag set, the content view is sized from the share_activity dimensions;
     * otherwise the window fills the screen with no background drawable.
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
     * Jumps to the first group the adapter files under the touched letter's first character; -1
     * means no such section and leaves the scroll position alone.
     */
    private void scrollToSection(String overlay) {
        int position = contactAdapter.getPositionForSection(overlay.charAt(0));
        if (position != -1) {
            group.setSelection(position);
        }
    }

    /**
     * Ignores clicks reported with the checkBox id. Other clicks toggle the group's select flag
     * and set the send label colour from whether any group remains selected.
     */
    private void onGroupItemClick(AdapterView<?> adapterView, View view, int position, long l) {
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
     * Suppresses the exit animation for every finish, including the one after reopening
     * PrivateMsgActivity.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
