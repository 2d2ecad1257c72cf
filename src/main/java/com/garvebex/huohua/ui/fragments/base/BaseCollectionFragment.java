/*
 * Shows collected items in a swipe-to-refresh grid, with four columns when App.mainProcessFlag is
 * set and two otherwise; subclasses supply the adapter and all data loading. onCreateView inflates
 * the layout, wires pull-to-refresh, then builds the grid through setupLayout, which calls
 * createAdapter. Pull-to-refresh leads to reloadData, and load-more leads to loadFirstPage. Edit
 * mode is entered with disableRefreshAndLoadMore, which turns refresh off and the adapter's edit
 * mode on; showExitConfirm leaves it, asking first when items are selected. Toolbar changes cast
 * the host activity to UserCollectionActivity, so the fragment must live in one.
 */
package com.garvebex.huohua.ui.fragments.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.adapter.BaseCollectAdapter;
import com.garvebex.huohua.ui.dialog.HuohuaConfirmDialog;
import com.garvebex.huohua.ui.recommend.RecommendDetailActivity;
import com.garvebex.huohua.ui.usercenter.UserCollectionActivity;
import com.garvebex.huohua.ui.widget.GridSpacingItemDecoration;

import app.oss.download.DensityUtils;
import app.oss.download.DialogResult;

public abstract class BaseCollectionFragment<T> extends HuohuaBaseFragment {

    protected SwipeRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    /**
     * Created by setupLayout through createAdapter, and null if that returns null.
     */
    protected BaseCollectAdapter<T> adapter;

    /**
     * Meant to run once, from onCreateView: each call adds another spacing decoration and replaces
     * the adapter.
     */
    public void setupLayout(RecyclerView recyclerView) {
        if (App.mainProcessFlag) {
            setupFourColumnLayout(recyclerView);
        } else {
            setupTwoColumnLayout(recyclerView);
        }
    }

    private void setupTwoColumnLayout(RecyclerView recyclerView) {

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spacing is 15dp converted to pixels and truncated to int.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) DensityUtils.dpToPx(getContext(), 15), true));

        adapter = createAdapter();
        // Without an adapter, the grid keeps its layout manager but gets no span lookup, load-more
        // wiring or adapter.
        if (adapter == null) {
            return;
        }

        // The load-more footer spans the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: 10 loaded items plus a footer give getItemCount 11, so position 10
                // spans both columns; with no footer the counts match and every cell spans 1.
                return (position == adapter.getItemCount() - 1 && adapter.getData() != null
                        && adapter.getItemCount() != adapter.getData().size()) ? 2 : 1;
            }
        });

        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMoreTwoColumns());

        adapter.getLoadMoreModule().setAutoLoadMore(true);

        recyclerView.setAdapter(adapter);
    }

    private void setupFourColumnLayout(RecyclerView recyclerView) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, (int) DensityUtils.dpToPx(getContext(), 26), true));

        adapter = createAdapter();
        if (adapter == null) {
            return;
        }
        // Same rule as the two-column grid, but the footer spans all 4 columns. This setup sets no
        // custom load-more view and attaches the adapter before wiring load-more.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == adapter.getItemCount() - 1 && adapter.getData() != null
                        && adapter.getItemCount() != adapter.getData().size()) ? 4 : 1;
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMoreFourColumns);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
    }

    public abstract BaseCollectAdapter createAdapter();

    private void initSwipeRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    protected abstract void loadFirstPage();

    /**
     * Both load-more paths ask the subclass for more data through loadFirstPage; which page it
     * fetches is left to the subclass.
     */
    private void onLoadMoreTwoColumns() {
        loadFirstPage();
    }

    private void onLoadMoreFourColumns() {
        loadFirstPage();
    }

    private void onRefresh() {
        reloadData();
    }

    protected abstract void reloadData();

    /**
     * POSITIVE re-enables pull-to-refresh, restores the toolbar and lets the subclass clear its
     * selection in onSelectionCleared. NEGATIVE leaves edit mode through enableRefreshAndLoadMore
     * and restores the toolbar without calling onSelectionCleared. Any other result changes
     * nothing.
     */
    private void onConfirmResult(DialogResult result) {
        if (result == DialogResult.POSITIVE) {
            refreshLayout.setEnabled(true);
            ((UserCollectionActivity) getActivity()).showNormalToolbar();
            onSelectionCleared();
        } else if (result == DialogResult.NEGATIVE) {
            enableRefreshAndLoadMore();
            ((UserCollectionActivity) getActivity()).showNormalToolbar();
        }
    }

    protected abstract void onSelectionCleared();

    public void showExitConfirm(@StringRes int confirmMessageId) {
        // With nothing selected there is nothing to confirm, so edit mode is left at once.
        if (adapter.getSelectedItems().size() == 0) {
            enableRefreshAndLoadMore();
            ((UserCollectionActivity) getActivity()).showNormalToolbar();
            onSelectionCleared();
            return;
        }
        Dialog dialog = new HuohuaConfirmDialog(getContext(), confirmMessageId,
                R.string.cancel, R.string.confirm_action, result -> onConfirmResult(result));
        // Touching outside the dialog can't skip the choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_collection, container, false);
        // Both views must be found before initSwipeRefresh and setupLayout use them.
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView  = view.findViewById(R.id.recycler_view);
        initSwipeRefresh();
        setupLayout(recyclerView);
        return view;
    }

    protected void openDetail(String detailURL) {
        // The detail page receives the URL under the extra key url. getActivity must be non-null,
        // so call this only while attached.
        Intent intent = new Intent(getContext(), RecommendDetailActivity.class);
        intent.putExtra("url", detailURL);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    /**
     * Hides the refresh spinner, which nothing in this class turns off after onRefresh.
     */
    protected void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * The null checks let this run before onCreateView has made the views, or when no adapter was
     * created.
     */
    public void enableRefreshAndLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (adapter != null) {
            adapter.setEditMode(false);
        }
    }

    public void disableRefreshAndLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
        if (adapter != null) {
            adapter.setEditMode(true);
        }
    }
}
