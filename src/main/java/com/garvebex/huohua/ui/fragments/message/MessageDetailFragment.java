package com.garvebex.huohua.ui.fragments.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.Message;
import com.garvebex.huohua.ui.adapter.MessageAdapter;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.recommend.RecommendDetailActivity;
import com.garvebex.huohua.ui.widget.GridSpacingItemDecoration;
import com.garvebex.huohua.viewmodel.MessageViewModel;

import app.oss.download.DensityUtils;
import app.oss.download.MessageEvent;
import app.oss.download.ToastUtil;
import kotlin.Triple;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天信息内容
 */
public class MessageDetailFragment extends HuohuaBaseFragment {
    private RecyclerView recyclerView;
    private BaseMultiItemQuickAdapter<Message, BaseViewHolder> adapter;
    private MessageViewModel viewModel;
    private String friendId;

    private void initRecyclerView() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 30 dp is converted to pixels for the current density (60 px at density 2.0). The
        // single-column grid decoration uses it as the row spacing.
        int spacing = (int) DensityUtils.dpToPx(getContext(), 30);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, spacing, true, false));
        // No initial data is passed. Rows arrive only through onMessagesLoaded and
        // onMessagesRefreshed.
        adapter = new MessageAdapter(getContext(), this, null);
        recyclerView.setAdapter((MessageAdapter) adapter);

        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        // With auto load on, reaching the list end calls loadMessages, which asks the view model
        // for this friend's next page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMessages);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
    }

    /**
     * 初始化 ViewModel 监听器
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        viewModel.getErrorMessage().observe(this, msg -> ToastUtil.show(msg));
        viewModel.getMessageList().observe(this, this::onMessagesLoaded);
        viewModel.getReadDone().observe(this, this::onMessageRead);
        viewModel.getMoreMessages().observe(this, this::onMessagesRefreshed);
        // The adapter holds no rows yet, so this returns early. Real marking happens after each
        // page in onMessagesLoaded.
        markMessagesRead();
        viewModel.loadFriendDetail(friendId);
    }

    private void loadMessages() {
        viewModel.loadMoreMessages(friendId);
    }

    /**
     * 加载更多消息成功后的处理
     */
    private void onMessagesLoaded(Triple result) {
        int currentPage = (Integer) result.getFirst();
        int lastPage = (Integer) result.getSecond();
        List<Message> records = (List<Message>) result.getThird();

        adapter.addData(records);
        // The view model supplies the page numbers; page 3 of 3 stops auto loading.
        // loadMoreComplete is called here only on the last page.
        if (currentPage >= lastPage) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // This scans the whole list, not just the new page, so older rows still marked unread are
        // sent again.
        markMessagesRead();
    }

    /**
     * 标记消息已读后的处理
     */
    private void onMessageRead(Boolean data) {
        // Tells the subscribed list fragments to reload this friend's unread count.
        EventBus.getDefault().post(new MessageEvent(friendId));
    }

    /**
     * 刷新更多消息后的处理
     */
    private void onMessagesRefreshed(Triple result) {
        int currentPage = (Integer) result.getFirst();
        int lastPage = (Integer) result.getSecond();
        List<Message> records = (List<Message>) result.getThird();
        // Replaces all rows instead of appending. loadMoreComplete runs on every refresh.
        adapter.setNewData(records);
        if(currentPage >= lastPage) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    /**
     * friendId can only be supplied here. onCreate reads it back under the same key.
     */
    public static MessageDetailFragment newInstance(String friendId) {
        MessageDetailFragment fragment = new MessageDetailFragment();
        Bundle args = new Bundle();
        args.putString("friendId", friendId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 标记当前好友的消息列表中所有未读消息为已读
     */
    private void markMessagesRead() {
        List<Message> list = adapter.getData();
        if (list == null || list.size() == 0) {
            return;
        }
        // Builds a comma list with a trailing comma: unread ids 5 and 9 give "5,9,".
        StringBuilder sb = new StringBuilder();
        for (Message message : list) {
            if ("unread".equals(message.status)) {
                sb.append(message.id).append(",");
            }
        }
        // Skips the request when nothing is unread.
        if (!TextUtils.isEmpty(sb)) {
            viewModel.readMessage(sb.toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires creation through newInstance. Without arguments, getArguments returns null and
        // this line throws.
        friendId = args.getString("friendId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_message_detail_mobile, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The recycler must be set up first, because initViewModel calls markMessagesRead, which
        // reads the adapter.
        initRecyclerView();
        initViewModel();
    }

    public void openDetail(Message item) {
        // url stays empty for any other prodType, and the detail activity is still opened with it.
        String url = "";
        if ("curriculum".equals(item.prodType)) {
            url = URLHelper.getCurriculumDetailUrl(item.prodId);
        } else if ("courseware".equals(item.prodType)) {
            url = URLHelper.getCoursewareDetailUrl(item.prodId, item.code, item.version + "");
        } else if ("component".equals(item.prodType)) {
            url = URLHelper.getComponentDetailUrl(item.prodId, item.bizId);
        } else if ("microlecture".equals(item.prodType)) {
            url = URLHelper.getMicrolectureDetailUrl(item.prodId);
        } else if("resource".equals(item.prodType)) {
            // Resource items use the component URL builder with the same arguments.
            url = URLHelper.getComponentDetailUrl(item.prodId, item.bizId);
        }
        Intent intent = new Intent(getActivity(), RecommendDetailActivity.class);
        intent.putExtra("url", url);
        // Needs an attached activity, since getActivity returns null after detach.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
    }
}
