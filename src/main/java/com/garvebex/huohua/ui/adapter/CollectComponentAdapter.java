/*
 * Binds CollectionComponent items into collection rows showing a cover image, title, selection
 * highlight and a published or unpublished look. A click either toggles the item in the base
 * class's selection while in edit mode, or reports the row position to the listener when the
 * item's status is 1. Selection visuals are reapplied on each bind because row views are recycled.
 */
package com.garvebex.huohua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.CollectionComponent;

import app.oss.download.ImageLoader;

public class CollectComponentAdapter extends BaseCollectAdapter<CollectionComponent>
        implements LoadMoreModule
{
    public CollectComponentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * In edit mode, toggles selection and updates alpha and the check mark in place without
     * rebinding; outside edit mode, only status 1 reaches the listener and other statuses do
     * nothing. getAdapterPosition gives the row's position at click time, not at bind time.
     */
    private void handleItemClick(CollectionComponent data, ImageView imageView, ImageView selectImage,
                                 BaseViewHolder baseViewHolder, View view)
    {
        if (isEditMode()) {
            if (isSelected(data)) {
                imageView.setAlpha(1.0f);
                selectImage.setVisibility(View.GONE);
                removeSelected(data);
            }
            else {
                addSelected(data);
                imageView.setAlpha(0.6f);
                selectImage.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (data.getStatus() == 1 && getListener() != null)
                getListener().onItemSelect(baseViewHolder.getAdapterPosition());
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectionComponent data) {
        ImageView imageView = baseViewHolder.getView(R.id.image);
        View maskView = baseViewHolder.getView(R.id.mask);
        TextView titleView = baseViewHolder.getView(R.id.title);

        // Returns after the views are found but before any of them are set, so a null item leaves
        // the row's views and click listener as they were from its previous binding.
        if (data == null) return;

        ImageLoader.loadWithPlaceholder(getContext(), imageView, ImageLoader.resizeForScreen(data.getCoverImg()), R.mipmap.course_detail_default_img);

        titleView.setText(data.getTitle());
        ImageView selectImage = baseViewHolder.getView(R.id.select_box);
        // 0.6 alpha with a visible check box marks a selected row; 1.0 with the box gone marks an
        // unselected one, matching handleItemClick.
        if (isSelected(data)) {
            imageView.setAlpha(0.6f);
            selectImage.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setAlpha(1.0f);
            selectImage.setVisibility(View.GONE);
        }

        // With isSelectable true only the cover image reacts to clicks; otherwise the whole row
        // does.
        View clickView = isSelectable() ? imageView : baseViewHolder.itemView;

        // Only status 1 gets the published look; every other value shows the unpublished label,
        // the mask and the gray title colour.
        if (data.getStatus() == 1) {
            baseViewHolder.setVisible(R.id.unpublished, false);
            maskView.setVisibility(View.GONE);
            titleView.setTextColor(getContext().getResources().getColor(R.color.colorBlack26));
        }
        else {
            baseViewHolder.setVisible(R.id.unpublished, true);
            maskView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getContext().getResources().getColor(R.color.colorGray64));
        }
        // The listener is replaced on every bind, so it always captures the item and views of the
        // current binding.
        clickView.setOnClickListener(v -> handleItemClick(data, imageView, selectImage, baseViewHolder, v));
    }
}
