/*
 * Shows collected microlectures as a paged list with a multi-select edit mode for batch-cancelling
 * collections. CollectionMicrolectureViewModel sends each page as a Triple of page number, total
 * page count and items. When the page number reaches the total, the adapter's load-more module is
 * told there is no more data. onViewCreated connects five LiveData streams to handlers and loads
 * the first page. The base fragment calls createAdapter, loadFirstPage, reloadData and
 * onSelectionCleared, and the handlers assume createAdapter has already set the adapter field.
 */
package com.garvebex.huohua.ui.fragments.collection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.CollectionMicrolecture;
import com.garvebex.huohua.ui.adapter.BaseCollectAdapter;
import com.garvebex.huohua.ui.adapter.CollectionMicrolectureAdapter;
import com.garvebex.huohua.ui.fragments.base.BaseCollectionFragment;
import com.garvebex.huohua.viewmodel.CollectionMicrolectureViewModel;
import com.garvebex.huohua.R;

import app.oss.download.HttpResult;
import app.oss.download.LoadingStateHolder;
import app.oss.download.NetworkUtils;
import app.oss.download.ToastUtil;
import kotlin.Triple;

import java.util.List;

public class CollectionMicrolectureFragment extends BaseCollectionFragment<CollectionMicrolecture> implements
        BaseCollectAdapter.OnItemSelectListener {
    private CollectionMicrolectureViewModel viewModel;
    /**
     * Holds the collect_root view, where loadingHolder shows the empty and network-error states.
     */
    private ViewGroup container;
    private LoadingStateHolder loadingHolder;
    /**
     * Created once by createAdapter and used by the handlers without null checks.
     */
    private BaseCollectAdapter<CollectionMicrolecture> adapter;

    public static CollectionMicrolectureFragment newInstance() {
        return new CollectionMicrolectureFragment();
    }

    /**
     * Lazily builds the adapter, so later calls return the same instance without registering the
     * listener again.
     */
    @Override
    public BaseCollectAdapter<CollectionMicrolecture> createAdapter() {
        if (adapter==null) {
            adapter = new CollectionMicrolectureAdapter(R.layout.item_collection);
            adapter.setListener(this);
        }
        return adapter;
    }

    @Override
    public void onItemSelect(int position) {
        // The item is fetched with getItem(position), and only its id forms the detail URL.
        openDetail(URLHelper.getMicrolectureDetailUrl(adapter.getItem(position).getId()));
    }

    /**
     * An empty selection only redraws the rows. Otherwise batchCancelCollect runs, and its result
     * comes back through getBatchCancelResult into onCancelResult.
     */
    @Override
    protected void onSelectionCleared() {
        List<CollectionMicrolecture> temp;
        if (adapter.getSelectedItems().size() == 0) {
            adapter.notifyDataSetChanged();
        } else {
            temp = adapter.getSelectedItems();
            viewModel.batchCancelCollect(temp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is fragment-scoped, and the observers are bound to the view lifecycle.
        // loadingHolder and container are set before the first page is requested, because
        // showEmpty needs them.
        viewModel = new ViewModelProvider(this).get(CollectionMicrolectureViewModel.class);
        loadingHolder = new LoadingStateHolder();
        container = view.findViewById(R.id.collect_root);
        viewModel.getFirstPageData().observe(getViewLifecycleOwner(), this::onFirstPageLoaded);
        viewModel.getErrorFlag().observe(getViewLifecycleOwner(), this::onRefreshFailed);
        viewModel.getBatchCancelResult().observe(getViewLifecycleOwner(), this::onCancelResult);
        viewModel.getNextPageData().observe(getViewLifecycleOwner(), this::onLoadMoreResult);
        viewModel.getErrorData().observe(getViewLifecycleOwner(), this::onLoadMoreError);
        viewModel.loadFirstPage();
    }

    /**
     * Disables pull-to-refresh and fetches the next page with loadNextPage. onLoadMoreResult and
     * onLoadMoreError enable it again, so refresh and paging do not run together.
     */
    @Override
    protected void loadFirstPage() {
        getRefreshLayout().setEnabled(false);
        viewModel.loadNextPage();
    }

    @Override
    protected void reloadData() {
        viewModel.loadFirstPage();
    }

    /**
     * Both page numbers are unboxed from Integer, so null values from the view model would throw.
     */
    private void onFirstPageLoaded(Triple<Integer, Integer, List<CollectionMicrolecture>> triple) {
        int pageNo = triple.getFirst();
        int totalPage = triple.getSecond();
        List<CollectionMicrolecture> microlectures = triple.getThird();
        stopRefreshing();
        adapter.setNewData(microlectures);
        // This runs after setNewData. For example, page 2 of 2 ends load-more, while page 1 of 2
        // keeps it available.
        if (pageNo >= totalPage) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
        // A null or empty list switches to the empty-microlecture state, which clears the adapter
        // again.
        if (microlectures == null || microlectures.size() == 0) {
            showEmpty(R.string.empty_microlecture,R.mipmap.ic_empty_collection);
        }
    }

    /**
     * The flag's value is ignored; any emission shows the network-error state.
     */
    private void onRefreshFailed(Boolean yes) {
        stopRefreshing();
        showEmpty(R.string.empty_network_error,R.drawable.ic_empty_network);
    }

    /**
     * On success, the rows are redrawn, each selected item found by reference in the adapter data
     * is removed, the selection list is cleared, and an emptied list shows the empty state. On
     * failure, only the server message is toasted. Edit mode ends in both branches.
     */
    private void onCancelResult(HttpResult result) {
        if (result.isSuccessful()) {
            adapter.notifyDataSetChanged();
            List<CollectionMicrolecture> temp = adapter.getSelectedItems();
            for (CollectionMicrolecture elem : temp) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) == elem) {
                        adapter.remove(i);
                    }
                }
            }
            temp.clear();
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                showEmpty(R.string.empty_microlecture,R.mipmap.ic_empty_collection);
            }
            adapter.setEditMode(false);
        } else {
            ToastUtil.show(result.getMessage());
            adapter.setEditMode(false);
        }
    }

    /**
     * Enables refresh again and completes the footer before checking for the last page. For
     * example, page 4 of 4 calls loadMoreEnd(true). The page is appended after these footer
     * updates.
     */
    private void onLoadMoreResult(Triple<Integer, Integer, List<CollectionMicrolecture>> triple) {
        getRefreshLayout().setEnabled(true);
        stopRefreshing();
        int pageNo = triple.getFirst();
        int totalPage = triple.getSecond();
        List<CollectionMicrolecture> microlectures = triple.getThird();
        adapter.getLoadMoreModule().loadMoreComplete();
        if (pageNo >= totalPage) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
        adapter.addData(microlectures);

    }

    /**
     * The HttpResult is not read; the footer shows its failed state and refresh is enabled again.
     */
    private void onLoadMoreError(HttpResult result) {
        getRefreshLayout().setEnabled(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * Clears the list and shows the given text and icon. The retry callback reloads from the first
     * page only when the network is available, showing loading and the refresh spinner first.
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
