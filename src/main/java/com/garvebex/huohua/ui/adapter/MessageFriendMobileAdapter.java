/*
 * Binds conversation rows with avatar, nickname, last message, time and unread badge, like the
 * selectable variant but with no row highlight.
 */
package com.garvebex.huohua.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.entities.MessageUser;
import com.garvebex.huohua.ui.widget.BadgeView;
import com.garvebex.huohua.R;

import app.oss.download.ImageLoader;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class MessageFriendMobileAdapter extends BaseQuickAdapter<MessageUser, BaseViewHolder> implements LoadMoreModule {

    /**
     * Passes null data, so the list starts empty until items are set.
     */
    public MessageFriendMobileAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull MessageUser item) {
        ImageView avatar = helper.getView(R.id.img_header);
        TextView userName = helper.getView(R.id.text_name);
        TextView msgContent = helper.getView(R.id.text_share);
        BadgeView unreadCount = helper.getView(R.id.badgeView);
        TextView time = helper.getView(R.id.text_time);
        time.setText(item.getMessageTime());
        msgContent.setText(item.getMessage());
        // The avatar is requested resized to 100 by 100, with the launcher icon as placeholder.
        ImageLoader.loadWithPlaceholder(getContext(), avatar, ImageLoader.resizeUrl(item.getHeadImg(), 100, 100), R.mipmap.ic_launcher);
        userName.setText(item.getNickName());
        Integer val = item.getUnreadCount();
        // A null unread count throws NullPointerException here before the badge is set.
        Objects.requireNonNull(val);
        unreadCount.setBadgeCount(val);
    }
}
