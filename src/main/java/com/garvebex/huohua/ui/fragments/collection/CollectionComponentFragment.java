/*
 * Shows the user's collected components as a paged list with a multi-select edit mode for
 * cancelling collections. onViewCreated connects five CollectionComponentViewModel LiveData
 * streams to private handlers and then starts a refresh. The first page replaces the adapter's
 * data, later pages are appended through the adapter's load-more module, and a successful cancel
 * removes the selected rows locally. BaseCollectionFragment calls createAdapter, loadFirstPage,
 * reloadData and onSelectionCleared. The handlers use the adapter field without a null check, so
 * createAdapter must have run before any LiveData emits.
 */
package com.garvebex.huohua.ui.fragments.collection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.CollectionComponent;
import com.garvebex.huohua.ui.adapter.BaseCollectAdapter;
import com.garvebex.huohua.ui.adapter.CollectComponentAdapter;
import com.garvebex.huohua.ui.fragments.base.BaseCollectionFragment;
import com.garvebex.huohua.viewmodel.CollectionComponentViewModel;
import com.garvebex.huohua.R;

import app.oss.download.HttpResult;
import app.oss.download.LoadingStateHolder;
import app.oss.download.NetworkUtils;
import app.oss.download.ToastUtil;

import java.util.List;

public class CollectionComponentFragment extends BaseCollectionFragment<CollectionComponent> implements
        BaseCollectAdapter.OnItemSelectListener {
    private CollectionComponentViewModel viewModel;
    /**
     * Holds the collect_root view, where loadingHolder draws the empty and network-error states.
     */
    private ViewGroup container;
    private LoadingStateHolder loadingHolder;
    /**
     * Built once by createAdapter and shared by every handler below.
     */
    private BaseCollectAdapter<CollectionComponent> adapter;

    public static CollectionComponentFragment newInstance() {
        return new CollectionComponentFragment();
    }

    /**
     * Lazily creates the adapter, so repeated calls return the same instance with its listener
     * registered only once.
     */
    @Override
    public BaseCollectAdapter createAdapter() {
        if (adapter == null) {
            adapter = new CollectComponentAdapter(R.layout.item_collection);
            adapter.setListener(this);
        }
        return adapter;
    }

    /**
     * The position indexes adapter.getData(), and the detail URL is built from the item's id and
     * bizId.
     */
    @Override
    public void onItemSelect(int position) {
        CollectionComponent component = adapter.getData().get(position);
        openDetail(URLHelper.getComponentDetailUrl(component.getId(), component.getBizId()));
    }

    /**
     * With nothing selected, the rows are only redrawn. Otherwise the selection goes to
     * cancelCollect, and the outcome comes back through getCancelError into onCancelResult.
     */
    @Override
    protected void onSelectionCleared() {
        List<CollectionComponent> temp;
        if (adapter.getSelectedItems().size() == 0) {
            adapter.notifyDataSetChanged();
        } else {
            temp = adapter.getSelectedItems();
            viewModel.cancelCollect(temp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both fields are set before the observers are registered, because showEmpty, which
        // several handlers call, needs them.
        loadingHolder = new LoadingStateHolder();
        container = view.findViewById(R.id.collect_root);

        // The view model is scoped to the fragment, but the observers are tied to the view
        // lifecycle, so each new view registers them again.
        viewModel = new ViewModelProvider(this).get(CollectionComponentViewModel.class);
        viewModel.getComponents().observe(getViewLifecycleOwner(), this::onComponentsLoaded);
        viewModel.getRefreshFailed().observe(getViewLifecycleOwner(), this::onRefreshFailed);
        viewModel.getCancelError().observe(getViewLifecycleOwner(), this::onCancelResult);
        viewModel.getMoreComponents().observe(getViewLifecycleOwner(), this::onLoadMoreResult);
        viewModel.getLoadMoreError().observe(getViewLifecycleOwner(), this::onLoadMoreError);
        // The first page lands in onComponentsLoaded, and a failure lands in onRefreshFailed.
        viewModel.refresh();
    }

    /**
     * Disables pull-to-refresh while the next page is fetched with loadMore. onLoadMoreResult or
     * onLoadMoreError enables it again, so a refresh cannot overlap a page load.
     */
    @Override
    protected void loadFirstPage() {
        getRefreshLayout().setEnabled(false);
        viewModel.loadMore();
    }

    @Override
    protected void reloadData() {
        viewModel.refresh();
    }

    private void onComponentsLoaded(List<CollectionComponent> components) {
        stopRefreshing();
        adapter.setNewData(components);
        // A null or empty first page switches to the empty-collection state, which also clears the
        // adapter again.
        if (components == null || components.size() == 0) {
            showEmpty(R.string.empty_component,R.mipmap.ic_empty_collection);
        }
    }

    /**
     * The Boolean value is ignored; any emission shows the network-error state.
     */
    private void onRefreshFailed(Boolean yes) {
        stopRefreshing();
        showEmpty(R.string.empty_network_error,R.drawable.ic_empty_network);
    }

    /**
     * On success, each selected item is removed from the adapter data, the selection list is
     * cleared and edit mode ends. An empty result list then shows the empty state. On failure, the
     * server message is shown as a toast, the rows stay, and edit mode still ends.
     */
    private void onCancelResult(HttpResult result) {
        if (result.isSuccessful()) {
            adapter.notifyDataSetChanged();
            List<CollectionComponent> temp = adapter.getSelectedItems();
            for (CollectionComponent elem : temp) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    // This compares references, not equals(), so a selected item is removed only
                    // if it is the same object held in the adapter data.
                    if (adapter.getData().get(i) == elem) {
                        adapter.remove(i);
                    }
                }
            }
            temp.clear();
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                showEmpty(R.string.empty_component,R.mipmap.ic_empty_collection);
            }
            adapter.setEditMode(false);
        } else {
            ToastUtil.show(result.getMessage());
            adapter.setEditMode(false);
        }

    }

    private void onLoadMoreResult(List<CollectionComponent> list) {
        getRefreshLayout().setEnabled(true);
        stopRefreshing();
        // An empty or null page marks the end of the data with loadMoreEnd(true). Otherwise the
        // loading footer is completed and the page is appended.
        if (list == null || list.size() == 0) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
            adapter.addData(list);
        }
    }

    private void onLoadMoreError(HttpResult result) {
        getRefreshLayout().setEnabled(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * Clears the list and shows the given text and icon. The retry callback reloads only when the
     * network is available: it shows the loading state and the refresh spinner before calling
     * reloadData, and it returns null whether or not it reloaded.
     */
    private void showEmpty(int strId,int iconId){
        // 清空列表后显示空状态
        if (null != adapter) {
            adapter.setNewData(null);
        }
        loadingHolder.showEmpty(container, strId, iconId, () -> {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadingHolder.showLoading();
                refreshLayout.setRefreshing(true);
                reloadData();
            }
            return null;
        });
    }

}
