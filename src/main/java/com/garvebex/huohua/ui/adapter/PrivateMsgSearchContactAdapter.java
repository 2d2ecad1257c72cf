/*
 * Shows search results as one list with two sections: a friends header followed by friends, then a
 * groups header followed by groups. Positions therefore map onto the two lists with fixed offsets,
 * and item lookup, view type and row binding all share that mapping. Two view types let headers
 * and contacts recycle separately. The three collector methods read selection from the contacts
 * themselves.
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

public class PrivateMsgSearchContactAdapter extends BaseAdapter {

    private Context context;
    private List<Contact> friends;
    private List<Contact> groups;
    /**
     * View type values returned by getItemViewType; they must stay between 0 and getViewTypeCount
     * minus one.
     */
    private int typeHeader = 0;
    private int typeContact = 1;

    public PrivateMsgSearchContactAdapter(Context context, List<Contact> friends, List<Contact> groups) {
        this.context = context;
        // Null lists become empty, so counts and loops work; the two headers still appear.
        this.friends = friends == null ? new ArrayList<>() : friends;
        this.groups = groups == null ? new ArrayList<>() : groups;
    }

    public List<Contact> getSelectedFriends() {
        List<Contact> list = new ArrayList<>();
        for (Contact contact : friends) {
            if (contact.getSelect()) {
                list.add(contact);
            }
        }
        return list;
    }

    public List<Contact> getSelectedGroups() {
        List<Contact> list = new ArrayList<>();
        for (Contact contact : groups) {
            if (contact.getSelect()) {
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * Friends come before groups in the returned list, matching display order.
     */
    public List<Contact> getAllSelected() {
        List<Contact> list = new ArrayList<>();
        for (Contact contact : friends) {
            if (contact.getSelect()) {
                list.add(contact);
            }
        }
        for (Contact contact : groups) {
            if (contact.getSelect()) {
                list.add(contact);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        // Adds two rows for the headers, which are counted even when both lists are empty: with 3
        // friends and 2 groups the count is 7.
        return friends.size() + groups.size() + 2;
    }

    /**
     * Layout: 0 is the friends header, 1 to F the friends, F+1 the groups header, and from F+2 the
     * groups. With 3 friends, position 4 is a header and returns null, and position 5 returns
     * groups.get(0).
     */
    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        } else if (position <= friends.size()) {
            return friends.get(position - 1);
        } else if (position == friends.size() + 1) {
            return null;
        } else {
            // Positions past the last group also return null.
            int index = position - 2 - friends.size();
            if (index < groups.size()) {
                return groups.get(index);
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Follows the same layout as getItem, so header rows never get a contact view recycled into
     * them.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return typeHeader;
        if (position <= friends.size())
            return typeContact;
        if (position == friends.size() + 1)
            return typeHeader;
        return typeContact;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The view type decides which holder the recycled view carries, so the cast on the tag
        // matches.
        if (getItemViewType(position) == typeHeader) {
            SearchTitleHolder holder;
            if (convertView == null) {
                holder = new SearchTitleHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_privatemsg_search_title, parent, false);
                holder.titleView = (TextView) view;
                view.setTag(holder);
            } else {
                holder = (SearchTitleHolder) convertView.getTag();
                view = convertView;
            }

            // Position 0 gets the friends heading, and the other header row gets the groups
            // heading.
            if (position == 0) {
                holder.titleView.setText("小伙伴");
            } else {
                holder.titleView.setText("工作群");
            }
        } else {
            SearchContactHolder holder;
            if (convertView == null) {
                holder = new SearchContactHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_privatemsg_contact_simple, parent, false);
                holder.nickName = view.findViewById(R.id.title);
                holder.avatar = view.findViewById(R.id.head_image);
                holder.checkView = view.findViewById(R.id.select);
                view.setTag(holder);
            } else {
                holder = (SearchContactHolder) convertView.getTag();
                view = convertView;
            }

            // Uses the same offsets as getItem: with 3 friends, position 6 reads groups.get(1).
            Contact contact;
            if (position <= friends.size()) {
                contact = friends.get(position - 1);
            } else {
                contact = groups.get(position - 2 - friends.size());
            }
            holder.nickName.setText(contact.getNickName());
            ImageLoader.loadWithPlaceholder(context, holder.avatar, contact.getAvatar(), R.mipmap.ic_contact_avatar);
            if (contact.getSelect()) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    final static class SearchTitleHolder {
        TextView titleView;
    }

    final static class SearchContactHolder {
        TextView nickName;
        ImageView avatar;
        ImageView checkView;
    }
}
