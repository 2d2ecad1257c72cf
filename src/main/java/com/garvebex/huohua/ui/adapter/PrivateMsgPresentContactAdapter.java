/*
 * Lists contacts with nickname, avatar and a checkmark on those flagged as selected, reusing rows
 * through a holder on the view tag. Selection state is kept on each contact object, and
 * getSelectedContacts gathers the flagged ones in list order.
 */
package com.garvebex.huohua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvebex.huohua.R;

import com.garvebex.huohua.core.db.entity.Contact;

import app.oss.download.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgPresentContactAdapter extends BaseAdapter {

    private Context context;
    private List<Contact> contacts;

    public PrivateMsgPresentContactAdapter(Context context, List<Contact> list) {
        this.context = context;
        // A null list is replaced with an empty one, so the count is 0 instead of failing.
        contacts = list == null ? new ArrayList<Contact>() : list;
    }

    /**
     * Builds a new list on each call; adding or removing items in it leaves the adapter's own list
     * unchanged.
     */
    public List<Contact> getSelectedContacts() {
        List<Contact> list = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.getSelect()) {
                list.add(contact);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PresentContactHolder holder;
        Contact contact = contacts.get(position);
        // New rows inflate the simple contact layout and keep its three views in a holder on the
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new PresentContactHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_privatemsg_contact_simple, parent, false);
            holder.nickName = view.findViewById(R.id.title);
            holder.avatar = view.findViewById(R.id.head_image);
            holder.checkView = view.findViewById(R.id.select);
            view.setTag(holder);
        } else {
            holder = (PresentContactHolder) convertView.getTag();
            view = convertView;
        }

        holder.nickName.setText(contact.getNickName());
        // The contact avatar icon shows as placeholder while the image loads.
        ImageLoader.loadWithPlaceholder(context, holder.avatar, contact.getAvatar(), R.mipmap.ic_contact_avatar);
        // INVISIBLE rather than GONE keeps the checkmark's space, so nicknames line up in every
        // row.
        if (contact.getSelect()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    final static class PresentContactHolder {
        TextView nickName;
        ImageView avatar;
        ImageView checkView;
    }
}
