/*
 * Lists courseware frames as numbered thumbnails and reuses row views through a holder stored in
 * the view tag. The ratio string given at construction decides which image loader call fills each
 * thumbnail. One position set from outside is painted with the selected colour, and all other rows
 * are white.
 */
package com.garvebex.huohua.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.CoursewareFrame;

import app.oss.download.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PreviewLeftListAdapter extends BaseAdapter {

    private Context context;
    private List<CoursewareFrame> frames;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    private String coursewareRatio;

    public PreviewLeftListAdapter(Context context, List<CoursewareFrame> list, String coursewareRatio) {
        this.context = context;
        this.coursewareRatio = coursewareRatio;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.frames = list == null ? new ArrayList<CoursewareFrame>() : list;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public CoursewareFrame getItem(int position) {
        // Positions past the end return the last frame: with 5 frames, position 7 yields
        // frames.get(4).
        if (position >= frames.size()) {
            return frames.get(frames.size() - 1);
        } else {
            return frames.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PreviewFrameHolder previewFrameHolder;
        // New rows inflate the layout and keep their three child views in a holder on the tag;
        // recycled rows take the holder back from the tag and skip the lookups.
        if (convertView == null) {
            previewFrameHolder = new PreviewFrameHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_preview_frame, parent, false);
            previewFrameHolder.setContainer((RelativeLayout) view.findViewById(R.id.item_layout));
            previewFrameHolder.setIndexView((TextView) view.findViewById(R.id.number));
            previewFrameHolder.setImageView((ImageView) view.findViewById(R.id.image));
            view.setTag(previewFrameHolder);
        } else {
            previewFrameHolder = (PreviewFrameHolder) convertView.getTag();
            view = convertView;
        }

        // Only the exact string 16:9 uses the screen loader with the frame placeholder drawable;
        // any other value, including null, uses the plain placeholder loader.
        if ("16:9".equals(coursewareRatio)) {
            ImageLoader.loadScreen(context, previewFrameHolder.getImageView(), frames.get(position).getFilePath(), R.drawable.preview_frame_placeholder, null, false, false);
        } else {
            ImageLoader.loadPlaceholder(context, previewFrameHolder.getImageView(), frames.get(position).getFilePath());
        }

        // The label shows the frame's own index number, not its list position.
        previewFrameHolder.getIndexView().setText("" + frames.get(position).getIndexNo());
        // Both branches set a colour, so a recycled row does not keep an earlier highlight.
        if (this.selectedPosition == position) {
            previewFrameHolder.getContainer().setBackgroundColor(context.getResources().getColor(R.color.preview_frame_selected));
        } else {
            previewFrameHolder.getContainer().setBackgroundColor(Color.WHITE);
        }
        return view;
    }

    /**
     * Stores the index only; the list must be redrawn for the highlight to move.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Holds the container, number label and thumbnail of one row, so rebinding needs no view
     * lookups.
     */
    public class PreviewFrameHolder {
        private ImageView imageView;
        private RelativeLayout container;
        private TextView indexView;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public void setContainer(RelativeLayout container) {
            this.container = container;
        }

        public TextView getIndexView() {
            return indexView;
        }

        public void setIndexView(TextView indexView) {
            this.indexView = indexView;
        }
    }
}
