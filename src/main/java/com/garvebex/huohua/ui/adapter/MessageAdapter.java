/*
 * Binds message entries to one of two row layouts in a list with load-more support. Each row shows
 * the sender avatar, an optional image, the author, the reformatted time and the text. A tap on
 * the row hands the message to the detail fragment to open. System messages swap title and body
 * and hide the author name.
 */
package com.garvebex.huohua.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.entities.Message;
import com.garvebex.huohua.ui.fragments.message.MessageDetailFragment;
import com.garvebex.huohua.R;

import app.oss.download.DateFormatter;
import app.oss.download.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<Message, BaseViewHolder> implements LoadMoreModule {

    private MessageDetailFragment fragment;
    private Context context;

    /**
     * Type 1 rows use the text layout and type 2 rows the share layout; convert reads both layouts
     * through the same view ids.
     */
    public MessageAdapter(Context context, MessageDetailFragment fragment, List<Message> data) {
        super(data);
        this.context = context;
        this.fragment = fragment;
        addItemType(1, R.layout.item_message_text);
        addItemType(2, R.layout.item_message_share);
    }

    @Override
    protected void convert(BaseViewHolder h, final Message item) {
        View btnEntry = h.getView(R.id.message_layout);
        ImageView avatar = h.getView(R.id.img_header);
        TextView nickName = h.getView(R.id.text_name);
        TextView header = h.getView(R.id.text_title);
        TextView timeView = h.getView(R.id.text_time);
        TextView msgContent = h.getView(R.id.text_share);
        ImageView image = h.getView(R.id.img_screenshot);

        ImageLoader.loadWithPlaceholder(context, avatar, ImageLoader.resizeUrl(item.sender.getHeadImg(), 100, 100), R.mipmap.ic_launcher);

        // Hide the screenshot view when there is no image and show it otherwise, since recycled
        // rows keep their previous visibility.
        if (TextUtils.isEmpty(item.imageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadSmall(context, image, item.imageUrl);
        }
        nickName.setText(item.authorName);
        timeView.setText(DateFormatter.format(DateFormatter.parse(DateFormatter.FORMAT, item.createTime), DateFormatter.FORMAT));
        btnEntry.setOnClickListener(view -> {
            onMessageClicked(item, view);
        });

        // System messages put the title in the body view and the body in the header, with no
        // author shown; other types use the plain order and show the name again.
        if ("systemMsg".equals(item.type)) {
            msgContent.setText(item.title);
            header.setText(item.msg);
            nickName.setVisibility(View.GONE);
        } else {
            msgContent.setText(item.msg);
            header.setText(item.title);
            nickName.setVisibility(View.VISIBLE);
        }
    }

    private void onMessageClicked(Message item, View view) {
        fragment.openDetail(item);
    }
}
