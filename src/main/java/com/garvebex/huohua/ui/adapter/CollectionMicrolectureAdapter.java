/*
 * Binds CollectionMicrolecture items into collection rows with cover, title, selection highlight
 * and published state. A status of 1 or more counts as published and lets a click outside edit
 * mode reach the listener, while in edit mode a click toggles selection. The cover URL is resized
 * to a fixed 320 by 179 instead of the screen-based size used by the other collection adapters.
 */
package com.garvebex.huohua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.CollectionMicrolecture;

import app.oss.download.ImageLoader;

public class CollectionMicrolectureAdapter extends BaseCollectAdapter<CollectionMicrolecture>
                                           implements LoadMoreModule
{
    public CollectionMicrolectureAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Edit mode flips the item in or out of the selection list and restyles the row immediately;
     * otherwise the listener gets the position only for status 1 or above.
     */
    private void handleItemClick(CollectionMicrolecture data, ImageView imageView,
                                 ImageView selectImage, BaseViewHolder baseViewHolder, View view)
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
            if (data.getStatus() >= 1 && getListener() != null)
                getListener().onItemSelect(baseViewHolder.getAdapterPosition());
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectionMicrolecture data) {
        ImageView imageView = baseViewHolder.getView(R.id.image);
        View maskView = baseViewHolder.getView(R.id.mask);

        // The item's cover URL is requested at a fixed 320 by 179 size, with the default course
        // image as placeholder.
        ImageLoader.loadWithPlaceholder(getContext(), imageView, ImageLoader.resizeUrl(data.getCoverImage(), 320, 179), R.mipmap.course_detail_default_img);
        TextView titleView = baseViewHolder.getView(R.id.title);
        TextView statusView = baseViewHolder.getView(R.id.unpublished);
        titleView.setText(data.getTitle());
        ImageView selectImage = baseViewHolder.getView(R.id.select_box);
        // Selection visuals are set on every bind because views are recycled between items.
        if (isSelected(data)) {
            imageView.setAlpha(0.6f);
            selectImage.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setAlpha(1.0f);
            selectImage.setVisibility(View.GONE);
        }

        // Selection-enabled lists make only the image clickable; others use the whole row.
        View clickView = isSelectable() ? imageView : baseViewHolder.itemView;

        // Status 1 or above gives the published look; 0 or below shows the unpublished label and
        // mask and a gray title.
        if (data.getStatus() >= 1) {
            statusView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            titleView.setTextColor(getContext().getResources().getColor(R.color.colorBlack26));
        }
        else {
            statusView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getContext().getResources().getColor(R.color.colorGray64));
        }
        // Set on each bind so the click works with this row's current item and views.
        clickView.setOnClickListener(v -> handleItemClick(data, imageView, selectImage, baseViewHolder, v));
    }
}
