/*
 * Binds Curriculum items into collection rows with a cover, title, selection highlight and
 * published state, in the same way as the other collection adapters. In edit mode a click toggles
 * the item in the base class's selection; otherwise only status 1 items report their position to
 * the listener. The cover is loaded through loadPlaceholder without an explicit placeholder
 * resource.
 */
package com.garvebex.huohua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.Curriculum;

import app.oss.download.ImageLoader;

public class CollectCurriculumAdapter extends BaseCollectAdapter<Curriculum>
                                      implements LoadMoreModule
{
    public CollectCurriculumAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Edit mode toggles membership and updates the row's alpha and check box directly; outside
     * edit mode a click is forwarded only when the status is exactly 1 and a listener is set.
     */
    private void handleItemClick(Curriculum data, ImageView imageView, ImageView selectImage,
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
    protected void convert(BaseViewHolder baseViewHolder, Curriculum data) {
        ImageView imageView = baseViewHolder.getView(R.id.image);
        View maskView = baseViewHolder.getView(R.id.mask);
        TextView titleView = baseViewHolder.getView(R.id.title);

        // There is no null check on data here, unlike the component adapter, and the image URL is
        // resized to the screen before loading.
        ImageLoader.loadPlaceholder(getContext(), imageView, ImageLoader.resizeForScreen(data.getCoverImage()));

        titleView.setText(data.getTitle());
        ImageView selectImage = baseViewHolder.getView(R.id.select_box);
        // Selection state is reapplied on every bind so recycled rows do not keep another item's
        // highlight.
        if (isSelected(data)) {
            imageView.setAlpha(0.6f);
            selectImage.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setAlpha(1.0f);
            selectImage.setVisibility(View.GONE);
        }

        // The click target is the cover image when selection is enabled, otherwise the whole item
        // view.
        View clickView = isSelectable() ? imageView : baseViewHolder.itemView;

        // Status 1 hides the unpublished label and mask and uses the dark title colour; any other
        // status shows both and grays the title.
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
        // Reset on each bind so the handler refers to this binding's item and views.
        clickView.setOnClickListener(v -> handleItemClick(data, imageView, selectImage, baseViewHolder, v));
    }

}
