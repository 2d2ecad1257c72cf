/*
 * Binds product search results to rows showing a title and cover image, with load-more support
 * from the base adapter. The activity given at construction is the context for image loading.
 */
package com.garvebex.huohua.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.entities.Product;
import com.garvebex.huohua.R;

import app.oss.download.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchAdapter extends BaseQuickAdapter<Product, BaseViewHolder> implements LoadMoreModule {


    @NotNull
    private Activity activity;

    /**
     * Data may be null and is passed straight to the base adapter.
     */
    public SearchAdapter(@NotNull Activity activity, int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder viewHolder, @NotNull Product product) {
        ImageView cover = viewHolder.getView(R.id.image_cover);
        TextView productTitle = viewHolder.getView(R.id.txt_title);
        productTitle.setText(product.getTitle());
        // The cover loads through the screen loader, showing the image placeholder drawable first.
        ImageLoader.loadScreen(activity, cover, product.getCoverImage(), R.mipmap.ic_image_placeholder, null, false, false);
    }
}
