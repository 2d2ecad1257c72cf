/*
 * Shows collected courseware as a paged list with a multi-select edit mode for batch-cancelling
 * collections. onViewCreated connects five CollectionCoursewareViewModel LiveData streams to
 * handlers and requests the first page. Full loads replace the adapter's data, next pages are
 * appended through the load-more module, and a successful batch cancel removes the selected rows
 * locally. The base fragment calls createAdapter, loadFirstPage, reloadData and
 * onSelectionCleared. The handlers assume the adapter field was already set by createAdapter.
 */
package com.garvebex.huohua.ui.fragments.collection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.Courseware;
import com.garvebex.huohua.entities.CoursewareOnLine;
import com.garvebex.huohua.ui.adapter.BaseCollectAdapter;
import com.garvebex.huohua.ui.adapter.CollectionCoursewareAdapter;
import com.garvebex.huohua.ui.fragments.base.BaseCollectionFragment;
import com.garvebex.huohua.viewmodel.CollectionCoursewareViewModel;
import com.garvebex.huohua.R;

import app.oss.download.HttpResult;
import app.oss.download.LoadingStateHolder;
import app.oss.download.NetworkUtils;
import app.oss.download.ToastUtil;

import java.util.List;

public class CollectionCoursewareFragment extends BaseCollectionFragment<CoursewareOnLine> implements BaseCollectAdapter.OnItemSelectListener {
    private CollectionCoursewareViewModel viewModel;
    /**
     * Holds the collect_root view, where loadingHolder draws the empty and network-error states.
     */
    private ViewGroup container;
    private LoadingStateHolder loadingHolder;
    /**
     * Created once in createAdapter and used by every handler without a null check.
     */
    private BaseCollectAdapter<CoursewareOnLine> adapter;

    public static CollectionCoursewareFragment newInstance() {
        return new CollectionCoursewareFragment();
    }

    /**
     * Lazily builds the adapter, so repeated calls reuse one instance and register the listener
     * only once.
     */
    @Override
    public BaseCollectAdapter<CoursewareOnLine> createAdapter() {
        if (adapter==null) {
            adapter = new CollectionCoursewareAdapter(R.layout.item_collection);
            adapter.setListener(this);
        }
        return adapter;
    }

    /**
     * The item comes from the CoursewareOnLine list but is read as a Courseware. Its detail URL is
     * built from the id, code and version.
     */
    @Override
    public void onItemSelect(int position) {
        // 点击某个收藏记录
        Courseware courseware = adapter.getData().get(position);
        openDetail(URLHelper.getCoursewareDetailUrl(courseware.getId(), courseware.getCode(), courseware.getVersion()));
    }

    /**
     * Only a non-empty selection triggers batchCancelCollect; an empty one does nothing, not even
     * a redraw. The outcome returns through getCancelResult into onCancelResult.
     */
    @Override
    protected void onSelectionCleared() {
        List<CoursewareOnLine> temp;
        if (adapter.getSelectedItems().size() != 0) {
            temp = adapter.getSelectedItems();
            viewModel.batchCancelCollect(temp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These fields are set before observing, because showEmpty reached from the handlers uses
        // both of them.
        loadingHolder = new LoadingStateHolder();
        container = view.findViewById(R.id.collect_root);
        // The view model is scoped to the fragment, while the observers follow the view lifecycle
        // and are registered again for each new view.
        viewModel = new ViewModelProvider(this).get(CollectionCoursewareViewModel.class);
        viewModel.getCollectList().observe(getViewLifecycleOwner(), this::onListLoaded);
        viewModel.getLoadError().observe(getViewLifecycleOwner(), this::onRefreshFailed);
        viewModel.getCancelResult().observe(getViewLifecycleOwner(), this::onCancelResult);
        viewModel.getNextPageList().observe(getViewLifecycleOwner(), this::onLoadMoreResult);
        viewModel.getNextPageError().observe(getViewLifecycleOwner(), this::onLoadMoreError);
        viewModel.loadFirstPage();
    }

    /**
     * Disables pull-to-refresh and asks the view model for the next page. The load-more handlers
     * enable refresh again, so the two requests do not overlap.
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

    private void onListLoaded(List<CoursewareOnLine> list) {
        stopRefreshing();
        adapter.setNewData(list);
        // A null or empty list switches to the empty-courseware state.
        if (list == null || list.size() == 0) {
            showEmpty(R.string.empty_courseware,R.mipmap.ic_empty_collection);
        }
    }

    /**
     * The flag's value is unused; any emission shows the network-error state.
     */
    private void onRefreshFailed(Boolean failed) {
        stopRefreshing();
        showEmpty(R.string.empty_network_error,R.drawable.ic_empty_network);
    }


    /**
     * On success, selected items are matched by reference in the adapter data and removed, the
     * selection list is cleared, and an emptied list shows the empty state. On failure, only the
     * server message is shown. Edit mode ends in both cases.
     */
    private void onCancelResult(HttpResult result) {
        if (result.isSuccessful()) {
            List<CoursewareOnLine> temp = adapter.getSelectedItems();
            for (CoursewareOnLine elem : temp) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) == elem) {
                        adapter.remove(i);
                    }
                }
            }
            temp.clear();
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                showEmpty(R.string.empty_courseware,R.mipmap.ic_empty_collection);
            }
            adapter.setEditMode(false);
        } else {
            ToastUtil.show(result.getMessage());
            adapter.setEditMode(false);
        }
    }

    private void onLoadMoreResult(List<CoursewareOnLine> list) {
        getRefreshLayout().setEnabled(true);
        stopRefreshing();
        // A null or empty page ends paging with loadMoreEnd(true). Otherwise the footer is
        // completed and the items are appended.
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
     * Clears the list before showing the empty view. The retry callback does nothing without a
     * network connection; otherwise it shows loading and the refresh spinner, then calls
     * reloadData.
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
