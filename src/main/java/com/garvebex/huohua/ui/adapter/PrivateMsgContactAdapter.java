/*
 * Shows contacts grouped by the upper-cased first character of each sort string, with a letter
 * header only on the first contact of each group. A map from letter code to first position is
 * built at construction and rebuilt by updateContacts. getPositionForSection and
 * getSectionForPosition read this map, so getView can tell whether a row opens a group. Selection
 * state lives on each contact and is collected by getSelectedContacts.
 */
package com.garvebex.huohua.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvebex.huohua.R;

import com.garvebex.huohua.core.db.entity.Contact;

import app.oss.download.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivateMsgContactAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<Contact> contacts;
    /**
     * Keys are char codes of upper-cased first letters; values are the first list position
     * carrying that letter.
     */
    private HashMap<Integer, Integer> letterIndex = new HashMap<>();

    public PrivateMsgContactAdapter(Context context, List<Contact> list) {
        this.context = context;
        contacts = list == null ? new ArrayList<Contact>() : list;
        letterIndex.clear();
        // Only the first occurrence of each letter is stored: for sort letters a, A, b the map
        // becomes 65 to 0 and 66 to 2.
        for (int i = 0; i < contacts.size(); ++i) {
            char letter = contacts.get(i).getSortLetters().toUpperCase().charAt(0);
            if (!letterIndex.containsKey(Integer.valueOf(letter))) {
                letterIndex.put((int) letter, Integer.valueOf(i));
            }
        }
    }

    /**
     * Returns a new list of the contacts flagged as selected, in list order.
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

    /**
     * Replaces the list and rebuilds the letter map before notifying, so rows redrawn afterwards
     * compare against the new positions.
     */
    public void updateContacts(List<Contact> list) {
        contacts = list;
        letterIndex.clear();
        for (int i = 0; i < list.size(); ++i) {
            char letter = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (!letterIndex.containsKey(Integer.valueOf(letter))) {
                letterIndex.put((int) letter, Integer.valueOf(i));
            }
        }
        notifyDataSetChanged();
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
    public Object[] getSections() {
        return null;
    }

    /**
     * Takes a char code and returns -1 for a letter that no contact starts with.
     */
    @Override
    public int getPositionForSection(int section) {
        if (letterIndex.containsKey(section))
            return letterIndex.get(section).intValue();
        else
            return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The first char is upper-cased here, so it matches the letterIndex keys.
        return contacts.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder;
        View view;
        Contact contact = contacts.get(position);
        if (convertView == null) {
            holder = new ContactHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_privatemsg_contact, null);
            holder.nickName = view.findViewById(R.id.title);
            holder.letterView = view.findViewById(R.id.catalog);
            holder.avatar = view.findViewById(R.id.head_image);
            holder.checkView = view.findViewById(R.id.select);
            view.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
            view = convertView;
        }

        // A row shows the header only when it is the first position recorded for its letter; in
        // the example above, row 1 hides its A header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            // The header text is the whole sort string, not only its first character.
            holder.letterView.setText(contact.getSortLetters());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        holder.nickName.setText(contact.getNickName());
        ImageLoader.loadWithPlaceholder(context, holder.avatar, contact.getAvatar(), R.mipmap.ic_contact_avatar);

        // INVISIBLE keeps the checkmark's space, so unselected rows stay aligned with selected
        // ones.
        if (contact.getSelect()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    final static class ContactHolder {
        TextView nickName;
        TextView letterView;
        ImageView avatar;
        ImageView checkView;
    }
}
