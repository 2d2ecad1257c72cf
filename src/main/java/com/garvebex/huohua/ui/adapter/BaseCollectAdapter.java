/*
 * Base adapter for collection lists that keeps an edit-mode flag, a list of selected items and an
 * item-select listener for subclasses to use. Subclasses render rows in convert and, from their
 * click handlers, call isSelected, addSelected and removeSelected to toggle selection while in
 * edit mode. Leaving edit mode clears the selection and rebinds every row so highlights disappear.
 */
package com.garvebex.huohua.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.App;

import java.util.ArrayList;
import java.util.List;

public class BaseCollectAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private boolean isEditMode;

    /**
     * Membership is tested with List.contains, so it depends on the item type's equals;
     * addSelected does not check for duplicates, and removeSelected drops only the first match.
     */
    private List<T> selectedItems = new ArrayList<>();

    private OnItemSelectListener listener;

    /**
     * Read once when the adapter is created, so later changes to App.mainProcessFlag do not affect
     * an existing adapter.
     */
    private boolean isSelectable = App.mainProcessFlag;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T t) {

    }

    public BaseCollectAdapter(int layoutResId) {
        super(layoutResId);
    }

    private void clearSelection() {
        if (selectedItems != null) selectedItems.clear();
    }

    public void addSelected(T entity) {
        selectedItems.add(entity);
    }

    protected boolean isSelected(T entity) {
        if (selectedItems == null || selectedItems.size() == 0) return false;
        return selectedItems.contains(entity);
    }

    public List<T> getSelectedItems() {
        // Returns the adapter's own list rather than a copy, so changes by callers alter the
        // selection state directly.
        return selectedItems;
    }

    public OnItemSelectListener getListener() {
        return listener;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void removeSelected(T entity) {
        selectedItems.remove(entity);
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Switching edit mode on keeps any existing selection; switching it off clears it, and
     * notifyDataSetChanged rebinds all rows so their alpha and check marks match.
     */
    public void setEditMode(boolean visible) {
        this.isEditMode = visible;
        if (!visible)
            clearSelection();
        notifyDataSetChanged();
    }

    public interface OnItemSelectListener {
        void onItemSelect(int pos);
    }
}
