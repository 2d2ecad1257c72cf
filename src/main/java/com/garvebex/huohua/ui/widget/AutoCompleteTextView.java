/*
 * Shows a list of string suggestions in a popup under an editable text field and, when one is
 * tapped, puts it in the field. setData hands the list to a private adapter that the panel's
 * ListView reads. showDropDown opens the popup anchored below the field, and dismissDropDown or
 * detaching from the window closes it. The panel and list are built once in the constructor, while
 * the popup is created on the first showDropDown that finds the field attached.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvebex.huohua.R;

import java.util.List;

public class AutoCompleteTextView extends MaterialEditText {
    private ListView listView;
    private View panel;
    private PopupWindow popup;
    private final ListAdapter adapter = new ListAdapter();

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.dropdown_panel, null);
        listView = view.findViewById(R.id.list);
        panel = view;
        // Set before the adapter is attached because getView inflates each new row with this
        // context.
        adapter.context = context;
        listView.setAdapter(adapter);
        // A picked suggestion becomes the text, cursor at its end.
        listView.setOnItemClickListener((parent, item, position, id) -> {
            setText(adapter.data.get(position));
            setSelection(length());
            dismissDropDown();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closed before the field leaves its window so the popup does not stay open after its
        // anchor is gone.
        dismissDropDown();
        super.onDetachedFromWindow();
    }

    public void dismissDropDown() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /** Shows the suggestions under the field; nothing before the field is attached to a window. */
    public void showDropDown() {
        if (getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            // Built once, with the field's width at that moment, so later size changes of the
            // field do not resize it. INPUT_METHOD_NEEDED makes the popup work with the input
            // method the field is using.
            popup = new PopupWindow(panel, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        popup.showAsDropDown(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setData(List<String> data) {
        // A null list is allowed and shows no rows, since getCount returns 0 for it. The list is
        // kept by reference, not copied.
        adapter.data = data;
        adapter.notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView textView;

        ViewHolder(View view) {
            // The row layout's root view must be a TextView for this cast to hold.
            this.textView = (TextView) view;
        }
    }

    private class ListAdapter extends BaseAdapter {
        private Context context;
        private List<String> data;

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a row is inflated only when no convertView is given, and its
            // holder travels in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(data.get(position));
            return convertView;
        }
    }
}
