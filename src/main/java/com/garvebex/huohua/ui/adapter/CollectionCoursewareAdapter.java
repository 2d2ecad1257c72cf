/*
 * Binds CoursewareOnLine items into collection rows with cover, title, selection highlight and
 * published state. Unlike the component and curriculum adapters, any status of 1 or more counts as
 * published, both for the look and for whether a click reaches the listener. In edit mode a click
 * toggles the item in the base class's selection and updates the row in place.
 */
package com.garvebex.huohua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.CoursewareOnLine;

import app.oss.download.ImageLoader;

public class CollectionCoursewareAdapter extends BaseCollectAdapter<CoursewareOnLine>
                                          implements LoadMoreModule
{
    public CollectionCoursewareAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * In edit mode the row's alpha and check box change immediately along with the selection list;
     * otherwise a click is forwarded only for status 1 or above with a listener set.
     */
    private void handleItemClick(CoursewareOnLine data, ImageView imageView, ImageView selectImage,
                                 BaseViewHolder baseViewHolder, View view)
    {
        if (isEditMode()) {
            if (isSelected(data)) {
                imageView.setAlpha(1.0f);
                selectImage.setVisibility(View.GONE);
                removeSelected(data);
            }
            else {
                imageView.setAlpha(0.6f);
                addSelected(data);
                selectImage.setVisibility(View.VISIBLE);
            }
        }
        else {
            // For example statuses 1 and 2 both reach the listener, while 0 or a negative status
            // is ignored.
            if (data.getStatus() >= 1 && getListener() != null)
                getListener().onItemSelect(baseViewHolder.getAdapterPosition());
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoursewareOnLine data) {
        ImageView imageView = baseViewHolder.getView(R.id.image);
        View maskView = baseViewHolder.getView(R.id.mask);

        ImageLoader.loadWithPlaceholder(getContext(), imageView, ImageLoader.resizeForScreen(data.getImage()), R.mipmap.course_detail_default_img);

        TextView titleView = baseViewHolder.getView(R.id.title);
        // The unpublished label is shown and hidden with setVisibility on this TextView, where the
        // component and curriculum adapters use setVisible on the holder.
        TextView statusView = baseViewHolder.getView(R.id.unpublished);
        titleView.setText(data.getTitle());
        ImageView selectImage = baseViewHolder.getView(R.id.select_box);
        // Reapplied on each bind because recycled rows would otherwise keep the previous item's
        // highlight.
        if (isSelected(data)) {
            imageView.setAlpha(0.6f);
            selectImage.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setAlpha(1.0f);
            selectImage.setVisibility(View.GONE);
        }

        // With isSelectable true only the image takes clicks; otherwise the whole row does.
        View clickView = isSelectable() ? imageView : baseViewHolder.itemView;

        // Status 1 or above hides the label and mask and uses the dark title; 0 or below shows
        // them and grays the title.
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
        // Replaced on each bind so the lambda uses this binding's data and views.
        clickView.setOnClickListener(v -> handleItemClick(data, imageView, selectImage, baseViewHolder, v));
    }

}
