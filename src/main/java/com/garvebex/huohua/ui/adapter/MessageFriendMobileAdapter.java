package com.garvebex.huohua.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.entities.MessageUser;
import com.garvebex.huohua.ui.widget.BadgeView;

import app.oss.download.ImageLoader;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Same row binding as MessageFriendAdapter, but with no selection highlight.
 */
public final class MessageFriendMobileAdapter extends BaseQuickAdapter<MessageUser, BaseViewHolder> implements LoadMoreModule {

    public MessageFriendMobileAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull MessageUser item) {
        ImageView avatar = helper.getView(2131296737);
        TextView userName = helper.getView(2131297206);
        TextView msgContent = helper.getView(2131297216);
        BadgeView unreadCount = helper.getView(2131296362);
        TextView time = helper.getView(2131297220);
        time.setText(item.getMessageTime());
        msgContent.setText(item.getMessage());
        ImageLoader.loadWithPlaceholder(getContext(), avatar, ImageLoader.resizeUrl(item.getHeadImg(), 100, 100), 2131623987);
        userName.setText(item.getNickName());
        Integer val = item.getUnreadCount();
        // A null unread count throws NullPointerException here.
        Objects.requireNonNull(val);
        unreadCount.setBadgeCount(val);
    }
}
