package com.garvebex.huohua.ui.fragments.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.MessageUser;
import com.garvebex.huohua.ui.adapter.MessageFriendAdapter;
import com.garvebex.huohua.ui.decoration.DividerGridItemDecoration;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.viewmodel.MessageViewModel;

import app.oss.download.LoadingStateHolder;
import app.oss.download.MessageEvent;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.Triple;
import app.oss.download.UnreadCountEvent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表（平板端）
 */
public class MessageTabletFragment extends HuohuaBaseFragment {
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MessageFriendAdapter friendAdapter;
    private MessageViewModel viewModel;
    private LoadingStateHolder emptyStateHelper;
    private HashMap<String, Fragment> detailFragments = new HashMap<>();
    /**
     * Details live in this fragment's child container. One detail fragment is cached per friend id
     * and reused on later selections. No back stack is used, so Back does not step through
     * friends.
     */
    private void showDetail(String id) {
        if (detailFragments.containsKey(id)) {
            Fragment fragment = detailFragments.get(id);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        } else {
            MessageDetailFragment detailFragment = MessageDetailFragment.newInstance(id);
            detailFragments.put(id, detailFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, detailFragment);
            ft.commit();
        }
    }

    private void showEmptyState() {
        if (emptyStateHelper == null) {
            emptyStateHelper = new LoadingStateHolder();
        }
        // Created lazily; the retry action reloads the friend list from the first page.
        emptyStateHelper.showEmpty(rootLayout, R.string.empty_msg, R.drawable.no_msg_icon, this::retryLoad);
    }

    private void initRecyclerView() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 添加自定义分割线
        DividerGridItemDecoration divider = new DividerGridItemDecoration(getContext());
        recyclerView.addItemDecoration(divider);
        // 设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        friendAdapter = new MessageFriendAdapter(R.layout.item_message);
        friendAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        friendAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        friendAdapter.getLoadMoreModule().setAutoLoadMore(true);
        recyclerView.setAdapter(friendAdapter);
        friendAdapter.setOnItemClickListener(this::onFriendClick);
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    /**
     * 初始化 ViewModel 监听器
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        // Any error message swaps the list for the empty view.
        viewModel.getErrorMessage().observe(this, this::onEmptyState);
        viewModel.getLoadFailed().observe(this, this::onLoadMoreFailed);
        // Observers are attached before loadFriends so the first result reaches onRefreshed.
        viewModel.getUnreadCount().observe(this, this::onUnreadCountChanged);
        viewModel.getMoreFriends().observe(this, this::onMoreLoaded);
        viewModel.getFriendList().observe(this, this::onRefreshed);
        viewModel.loadFriends();
    }

    // 加载更多
    private void loadMore() {
        viewModel.loadMoreFriends();
        // Pull-to-refresh is turned off while a page loads so the requests never overlap.
        // onMoreLoaded and onLoadMoreFailed turn it back on.
        refreshLayout.setEnabled(false);
    }

    // 点击好友跳转显示消息列表
    private void onFriendClick(BaseQuickAdapter adapter, View view, int position) {
        // The selection is stored before the redraw so the adapter draws the clicked row as
        // selected.
        friendAdapter.setSelectedPosition(position);
        friendAdapter.notifyDataSetChanged();
        // position indexes the adapter data, which must still match the rows shown.
        MessageUser msgUser = friendAdapter.getData().get(position);
        showDetail(msgUser.getId());
    }

    // 刷新
    private void refresh() {
        viewModel.loadFriends();
    }

    /**
     * 收到错误信息时展示空页面
     */
    private void onEmptyState(String msg) {
        showEmptyState();
    }

    /**
     * 加载更多好友列表失败后的处理
     */
    private void onLoadMoreFailed(Boolean data) {
        friendAdapter.getLoadMoreModule().loadMoreFail();
        refreshLayout.setEnabled(true);
    }

    /**
     * 更新未读消息数后的处理
     */
    private void onUnreadCountChanged(Pair result) {
        String friendId = (String) result.getFirst();
        int unreadCount = (Integer) result.getSecond();

        List<MessageUser> msgList = friendAdapter.getData();
        if (msgList != null && msgList.size() != 0) {
            for (MessageUser msgUser : msgList) {
                // Only the first matching friend is updated, and only when its count changed, so
                // an unchanged count causes no redraw.
                if (msgUser.getId().equals(friendId) && msgUser.getUnreadCount().intValue() != unreadCount) { // 数量有变化
                    msgUser.setUnreadCount(unreadCount);
                    friendAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 加载更多好友列表后的处理
     */
    private void onMoreLoaded(Triple result) {
        // A page that arrives after an error removes the empty view before rows are appended.
        if (emptyStateHelper != null)
            emptyStateHelper.dismiss();
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        int currentPage = (Integer) result.getFirst();
        int lastPage = (Integer) result.getSecond();
        List<MessageUser> records = (List<MessageUser>) result.getThird();

        friendAdapter.addData(records);
        // With page 3 of 3, auto loading stops. loadMoreComplete runs for every page.
        if (currentPage >= lastPage) {
            friendAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
        friendAdapter.getLoadMoreModule().loadMoreComplete();
    }

    private void onRefreshed(Triple result) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        int currentPage = (Integer) result.getFirst();
        int lastPage = (Integer) result.getSecond();
        List<MessageUser> records = (List<MessageUser>) result.getThird();

        // Replaces all rows. loadMoreComplete is called only when the last page has arrived.
        friendAdapter.setNewData(records);
        if (currentPage >= lastPage) {
            friendAdapter.getLoadMoreModule().loadMoreEnd(true);
            friendAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // An empty result shows the empty view, and no detail is opened.
        if (records.size() == 0) {
            showEmptyState();
        } else {
            // Keeps the previous selection if it still exists, otherwise falls back to the first
            // row (selection 5 with 3 rows becomes 0). Either way a detail opens, so a non-empty
            // list always shows one.
            if (friendAdapter.getSelectedPosition() < friendAdapter.getData().size()) {
                MessageUser msgUser = friendAdapter.getData().get(friendAdapter.getSelectedPosition());
                showDetail(msgUser.getId());
            } else {
                friendAdapter.setSelectedPosition(0);
                MessageUser msgUser = friendAdapter.getData().get(friendAdapter.getSelectedPosition());
                showDetail(msgUser.getId());
            }
        }
    }

    private Unit retryLoad() {
        viewModel.loadFriends();
        // Always returns null. Only the reload matters here.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_message_content_mobile, container, false);
        return parentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onViewCreated. EventBus throws when an object is registered
        // twice, so a recreated view needs this.
        EventBus.getDefault().unregister(this);   // 取消EventBus注册
    }

    // 收到事件消息后更新未读消息数
    @Subscribe(threadMode = ThreadMode.MAIN)  // ThreadMode：声明消息订阅方法运行的线程
    public void onEvent(MessageEvent action) {
        viewModel.loadUnreadCount(action.getFriendId());
        EventBus.getDefault().post(new UnreadCountEvent());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registered before super for this view's lifetime and removed in onDestroyView.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        rootLayout = view.findViewById(R.id.rl_container);
        recyclerView = view.findViewById(R.id.recyclerView);

        initRefresh();
        initRecyclerView();
        // Called last because its callbacks use refreshLayout, friendAdapter and the child
        // container.
        initViewModel();
    }
}
