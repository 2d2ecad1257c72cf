/*
 * Binds conversation rows showing avatar, nickname, last message, time and unread badge. It
 * highlights the one row whose adapter position equals the stored selected position; that position
 * is set from outside and read on each bind.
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

public final class MessageFriendAdapter extends BaseQuickAdapter<MessageUser, BaseViewHolder> implements LoadMoreModule {

    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition;

    public MessageFriendAdapter(int layoutResId) {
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
        ImageLoader.loadWithPlaceholder(getContext(), avatar, ImageLoader.resizeUrl(item.getHeadImg(), 100, 100), R.mipmap.ic_launcher);
        userName.setText(item.getNickName());
        Integer val = item.getUnreadCount();
        // A null unread count throws NullPointerException here instead of reaching the badge.
        Objects.requireNonNull(val);
        unreadCount.setBadgeCount(val);
        // Both branches set a background, so recycled rows drop an old highlight.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.itemView.setBackgroundResource(R.color.color_item_selected);
        } else {
            helper.itemView.setBackgroundResource(R.color.color_white);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows change colour when they are rebound, so the caller has to
     * refresh the list after changing it.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
