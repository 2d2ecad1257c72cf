/*
 * Shows collected curricula as a paged list with a multi-select edit mode for cancelling
 * collections. Each page arrives from CollectionCurriculumViewModel as a Triple of current page
 * number, total page count and items. The page number and count decide when the adapter's
 * load-more module stops asking for more. onViewCreated connects five LiveData streams to handlers
 * and then refreshes. The base fragment calls createAdapter, loadFirstPage, reloadData and
 * onSelectionCleared, and every handler relies on the adapter field that createAdapter sets.
 */
package com.garvebex.huohua.ui.fragments.collection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.Curriculum;
import com.garvebex.huohua.ui.adapter.BaseCollectAdapter;
import com.garvebex.huohua.ui.adapter.CollectCurriculumAdapter;
import com.garvebex.huohua.ui.fragments.base.BaseCollectionFragment;
import com.garvebex.huohua.viewmodel.CollectionCurriculumViewModel;
import com.garvebex.huohua.R;

import app.oss.download.HttpResult;
import app.oss.download.LoadingStateHolder;
import app.oss.download.NetworkUtils;
import app.oss.download.ToastUtil;
import kotlin.Triple;

import java.util.List;

public class CollectionCurriculumFragment extends BaseCollectionFragment<Curriculum> implements
        BaseCollectAdapter.OnItemSelectListener {
    private CollectionCurriculumViewModel viewModel;
    private ViewGroup container;
    /**
     * Used by showEmpty to draw the empty state inside container.
     */
    private LoadingStateHolder loadingHolder;
    /**
     * Set once by createAdapter and used by every handler without a null check.
     */
    private BaseCollectAdapter<Curriculum> adapter;

    /**
     * Lazily creates the adapter, so the same instance, with its listener registered once, is
     * returned on every call.
     */
    @Override
    public BaseCollectAdapter createAdapter() {
        if (adapter==null) {
            adapter = new CollectCurriculumAdapter(R.layout.item_collection);
            adapter.setListener(this);
        }
        return adapter;
    }

    @Override
    public void onItemSelect(int position) {
        Curriculum curriculum = adapter.getData().get(position);
        openDetail(URLHelper.getCurriculumDetailUrl(curriculum.getId()));
    }

    /**
     * An empty selection only redraws the rows. Otherwise cancelCollect is sent, and its
     * HttpResult arrives in onCancelResult through getCancelError.
     */
    @Override
    protected void onSelectionCleared() {
        List<Curriculum> temp;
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

        // The view model is fragment-scoped, while the observers follow the view lifecycle.
        // loadingHolder and container are ready before any handler can call showEmpty.
        viewModel = new ViewModelProvider(this).get(CollectionCurriculumViewModel.class);
        loadingHolder = new LoadingStateHolder();
        container = view.findViewById(R.id.collect_root);
        viewModel.getCurriculumPage().observe(getViewLifecycleOwner(), this::onFirstPageLoaded);
        viewModel.getRefreshFailed().observe(getViewLifecycleOwner(), this::onRefreshFailed);
        viewModel.getCancelError().observe(getViewLifecycleOwner(), this::onCancelResult);
        viewModel.getLoadMorePage().observe(getViewLifecycleOwner(), this::onLoadMoreResult);
        viewModel.getLoadMoreError().observe(getViewLifecycleOwner(), this::onLoadMoreError);
        viewModel.refresh();
    }

    /**
     * Disables pull-to-refresh and requests the next page with loadMore. onLoadMoreResult and
     * onLoadMoreError enable it again.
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

    /**
     * The first two Triple values are unboxed into int, so the view model must not send null for
     * them.
     */
    private void onFirstPageLoaded(Triple<Integer, Integer, List<Curriculum>> triple) {
        int pageNo = triple.getFirst();
        int totalPage = triple.getSecond();
        List<Curriculum> curriculums = triple.getThird();
        stopRefreshing();
        // For example, page 1 of 1 ends load-more at once, while page 1 of 3 leaves it open. This
        // check runs before setNewData installs the list.
        if (pageNo >= totalPage) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
        adapter.setNewData(curriculums);
        // A null or empty page switches to the empty-curriculum state.
        if (curriculums == null || curriculums.size() == 0) {
            showEmpty(R.string.empty_curriculum,R.mipmap.ic_empty_curriculum);
        }
    }

    /**
     * The Boolean is ignored; any emission shows the network-error state.
     */
    private void onRefreshFailed(Boolean yes) {
        stopRefreshing();
        showEmpty(R.string.empty_network_error,R.drawable.ic_empty_network);
    }

    /**
     * On success, the rows are redrawn, each selected item is removed by reference from the
     * adapter data, the selection list is cleared, and an emptied list shows the empty state. On
     * failure, the server message is shown as a toast. Edit mode ends either way.
     */
    private void onCancelResult(HttpResult result) {
        if (result.isSuccessful()) {
            adapter.notifyDataSetChanged();
            List<Curriculum> temp = adapter.getSelectedItems();

            for (Curriculum elem : temp) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) == elem) {
                        adapter.remove(i);
                    }
                }
            }
            temp.clear();
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                showEmpty(R.string.empty_curriculum,R.mipmap.ic_empty_curriculum);
            }
            adapter.setEditMode(false);
        } else {
            ToastUtil.show(result.getMessage());
            adapter.setEditMode(false);
        }

    }

    /**
     * Enables refresh again, appends the page and completes the footer. If pageNo has reached
     * totalPage, for example 3 of 3, loadMoreEnd(true) stops further loading, followed by another
     * loadMoreComplete.
     */
    private void onLoadMoreResult(Triple<Integer, Integer, List<Curriculum>> triple) {
        getRefreshLayout().setEnabled(true);
        stopRefreshing();
        int pageNo = triple.getFirst();
        int totalPage = triple.getSecond();
        List<Curriculum> curriculums = triple.getThird();
        adapter.addData(curriculums);
        adapter.getLoadMoreModule().loadMoreComplete();
        if (pageNo >= totalPage) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * The result is ignored; the footer switches to its failed state and refresh is allowed again.
     */
    private void onLoadMoreError(HttpResult result) {
        getRefreshLayout().setEnabled(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * Clears the list, then shows the given text and icon. The retry callback reloads only while a
     * network is available, showing loading and the refresh spinner first.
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
