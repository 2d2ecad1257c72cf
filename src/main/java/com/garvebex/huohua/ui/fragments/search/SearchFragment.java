/*
 * Shows product search results for one content type in a grid, with pull-to-refresh, paged loading
 * and an empty-state view. The type string from the fragment arguments picks, in every dispatch
 * point, either the component calls or the microlecture calls on a fragment-scoped
 * SearchViewModel. Searches go out through search, onRefresh and the load-more listener, and come
 * back through LiveData observers. First-page results replace the adapter data, next pages are
 * appended, and end and failure signals drive the adapter's load-more footer. The views, adapter
 * and state holder must all exist before the observers are attached and the stored search word is
 * replayed, so onViewCreated fixes that order.
 */
package com.garvebex.huohua.ui.fragments.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.garvebex.huohua.R;
import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.entities.Product;
import com.garvebex.huohua.ui.adapter.SearchAdapter;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.ui.recommend.RecommendDetailActivity;
import com.garvebex.huohua.ui.widget.GridSpacingItemDecoration;
import com.garvebex.huohua.viewmodel.SearchViewModel;

import app.oss.download.DensityUtils;
import app.oss.download.LoadingStateHolder;
import app.oss.download.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchFragment extends HuohuaBaseFragment {
   @NotNull
   public static final Companion Companion = new Companion();
   @Nullable
   private RelativeLayout containerLayout;
   private RecyclerView recyclerView;
   private SwipeRefreshLayout swipeRefreshLayout;
   @Nullable
   private SearchAdapter adapter;
   @Nullable
   private SearchViewModel viewModel;
   /**
    * Created in onViewCreated; every result and error callback calls hide or showEmpty on it, so
    * none of them may run before that point.
    */
   private LoadingStateHolder stateHolder;
   /**
    * The last word passed to search, or null before the first search; observeViewModel replays it
    * and pull-to-refresh reuses it.
    */
   @Nullable
   private String searchWord;
   /**
    * Insertion-ordered map that clearViewCache empties when the view is destroyed.
    */
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
   /**
    * Stays "" unless onCreate finds arguments; "component" selects the component calls, and any
    * other value takes the microlecture branch in search, onRefresh, onLoadMore and item clicks.
    */
   @NotNull
   private String contentType = "";

   /**
    * Next-page handler: it completes the pending load first so the footer leaves its loading
    * state, then appends the items; a null list only completes the load.
    */
   private static final void appendMicrolectures(SearchFragment fragment, List list) {
      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreComplete();
         }
      }

      if (list != null) {
         if (fragment.adapter != null) {
            fragment.adapter.addData(list);
         }
      }
   }

   /**
    * Error handler; the message text is not displayed. It stops the refresh spinner, turns
    * load-more back on after onRefresh turned it off, and shows the fixed empty-search text and
    * image over the container.
    */
   private static final void showPlaceholder(SearchFragment fragment, String message) {
      fragment.swipeRefreshLayout.setRefreshing(false);
      if (fragment.adapter != null && fragment.adapter.getLoadMoreModule() != null) {
         fragment.adapter.getLoadMoreModule().setEnableLoadMore(true);
      }
      RelativeLayout container = Objects.requireNonNull(fragment.containerLayout);
      fragment.stateHolder.showEmpty(container, R.string.empty_search, R.mipmap.ic_empty_search, null);
   }

   /**
    * First-page handler: it replaces all adapter data, clears any empty view and re-enables
    * load-more. If the list is null or empty, for example a search with no hits, the grid is left
    * empty and the empty-search view is shown instead.
    */
   private static final void onComponentResults(SearchFragment fragment, List list) {
      fragment.swipeRefreshLayout.setRefreshing(false);
      fragment.stateHolder.hide();
      if (fragment.adapter != null) {
         fragment.adapter.setNewData(list);
      }

      BaseLoadMoreModule loadMoreModule;
      if (fragment.adapter != null) {
         loadMoreModule = fragment.adapter.getLoadMoreModule();
      } else {
         loadMoreModule = null;
      }

      if (loadMoreModule != null) {
         loadMoreModule.setEnableLoadMore(true);
      }

      if (list == null || list.isEmpty()) {
         RelativeLayout container = Objects.requireNonNull(fragment.containerLayout);
         fragment.stateHolder.showEmpty(container, R.string.empty_search, R.mipmap.ic_empty_search, null);
      }
   }

   /**
    * Every emission, whatever its Boolean value, completes the pending load and then calls
    * loadMoreEnd(true), so the footer stops requesting further pages until load-more is enabled
    * again by new first-page results.
    */
   private static final void onComponentLoadEnd(SearchFragment fragment, Boolean lastPage) {
      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreComplete();
         }
      }

      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreEnd(true);
         }
      }
   }

   /**
    * Every emission completes the pending load and then marks it failed in the footer, leaving the
    * items already shown in place.
    */
   private static final void onComponentLoadFailed(SearchFragment fragment, Boolean failed) {
      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreComplete();
         }
      }

      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreFail();
         }
      }
   }

   /**
    * Same steps as appendMicrolectures, wired to the component next-page LiveData.
    */
   private static final void appendComponents(SearchFragment fragment, List list) {
      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreComplete();
         }
      }

      if (list != null) {
         if (fragment.adapter != null) {
            fragment.adapter.addData(list);
         }
      }
   }

   /**
    * Microlecture counterpart of onComponentResults, with the same replace, re-enable and
    * empty-view steps.
    */
   private static final void onMicrolectureResults(SearchFragment fragment, List list) {
      fragment.swipeRefreshLayout.setRefreshing(false);
      fragment.stateHolder.hide();
      if (fragment.adapter != null) {
         fragment.adapter.setNewData(list);
      }

      BaseLoadMoreModule loadMoreModule;
      if (fragment.adapter != null) {
         loadMoreModule = fragment.adapter.getLoadMoreModule();
      } else {
         loadMoreModule = null;
      }

      if (loadMoreModule != null) {
         loadMoreModule.setEnableLoadMore(true);
      }

      if (list == null || list.isEmpty()) {
         RelativeLayout container = Objects.requireNonNull(fragment.containerLayout);
         fragment.stateHolder.showEmpty(container, R.string.empty_search, R.mipmap.ic_empty_search, null);
      }
   }

   /**
    * Microlecture counterpart of onComponentLoadEnd; the Boolean value is not read.
    */
   private static final void onMicrolectureLoadEnd(SearchFragment fragment, Boolean lastPage) {
      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreComplete();
         }
      }

      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreEnd(true);
         }
      }
   }

   private final void setupRecyclerView() {
      recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      GridLayoutManager manager;
      // App.mainProcessFlag chooses a 4-column or a 2-column grid, and the spacing decoration and
      // the footer span below use the same column count.
      if (App.mainProcessFlag) {
         manager = new GridLayoutManager(getActivity(), 4);
         recyclerView.setLayoutManager(manager);
         // The two spacings are 16dp and 20dp, converted to pixels for the current screen density
         // and cast to int.
         int smallSpacing = (int) DensityUtils.dpToPx(getActivity(), 16);
         int largeSpacing = (int) DensityUtils.dpToPx(getActivity(), 20);
         GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, smallSpacing, largeSpacing, true);
         recyclerView.addItemDecoration(decoration);
      } else {
         manager = new GridLayoutManager(getActivity(), 2);
         recyclerView.setLayoutManager(manager);
         int smallSpacing = (int) DensityUtils.dpToPx(getActivity(), 16);
         int largeSpacing = (int) DensityUtils.dpToPx(getActivity(), 20);
         GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, smallSpacing, largeSpacing, true);
         recyclerView.addItemDecoration(decoration);
      }

      recyclerView.setHasFixedSize(true);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      FragmentActivity activity = Objects.requireNonNull(getActivity());
      // The adapter starts with no data; only the result observers fill it.
      this.adapter = new SearchAdapter(activity, R.layout.item_search, null);
      manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            SearchAdapter searchAdapter = Objects.requireNonNull(SearchFragment.this.adapter);
            // Only the last adapter position can be the footer, and only when the item count
            // exceeds the data size. Example: 10 products plus a footer gives itemCount 11 and
            // data size 10, so position 10 spans the whole row while positions 0 to 9 span one
            // column each.
            if (position == searchAdapter.getItemCount() - 1) {
               searchAdapter = Objects.requireNonNull(SearchFragment.this.adapter);
               int itemCount = searchAdapter.getItemCount();
               // the trailing load-more footer spans the whole row
               if (itemCount != Objects.requireNonNull(SearchFragment.this.adapter).getData().size()) {
                  return App.mainProcessFlag ? 4 : 2;
               }
            }

            return 1;
         }
      });
      recyclerView.setAdapter(this.adapter);
      if (this.adapter != null) {
         // Clicks go through onItemClick, which reads the clicked Product from the adapter data by
         // position.
         this.adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onItemClick(this, quickAdapter, itemView, position));
      }

      BaseLoadMoreModule loadMoreModule;
      if (this.adapter != null) {
         loadMoreModule = this.adapter.getLoadMoreModule();
      } else {
         loadMoreModule = null;
      }

      if (loadMoreModule != null) {
         // The load-more settings below are applied to the same module that the result, end and
         // failure handlers later update.
         loadMoreModule.setLoadMoreView(new SimpleLoadMoreView());
      }

      if (this.adapter != null) {
         loadMoreModule = this.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            // When the footer is reached, onLoadMore asks the view model for the next page of the
            // current type.
            loadMoreModule.setOnLoadMoreListener(() -> onLoadMore(this));
         }
      }

      if (this.adapter != null) {
         loadMoreModule = this.adapter.getLoadMoreModule();
      } else {
         loadMoreModule = null;
      }

      if (loadMoreModule != null) {
         // With auto load-more on, scrolling to the footer triggers the listener without a tap.
         loadMoreModule.setAutoLoadMore(true);
      }
   }

   /**
    * Opens RecommendDetailActivity with a "url" extra. Components build it from id and bizId, and
    * every other type builds it from prodId. An event with the type, id and bizId is logged before
    * the activity starts.
    */
   private static final void onItemClick(SearchFragment fragment, BaseQuickAdapter quickAdapter, View view, int position) {
      SearchAdapter searchAdapter = Objects.requireNonNull(fragment.adapter);
      Product product = searchAdapter.getData().get(position);
      Intent intent = new Intent(fragment.getActivity(), RecommendDetailActivity.class);
      Logger.logEvent("com.garvebex.huohua.js", fragment.contentType, product.getId(), product.getBizId());
      if ("component".equals(fragment.contentType)) {
         intent.putExtra("url", URLHelper.getComponentDetailUrl(product.getId(), product.getBizId()));
      } else {
         intent.putExtra("url", URLHelper.getMicrolectureDetailUrl(product.getProdId()));
      }

      fragment.startActivity(intent);
      Activity activity = fragment.getActivity();
      if (activity != null) {
         // Runs only while the fragment is still attached, because getActivity can return null.
         activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
      }
   }

   /**
    * Sends no page number or search word; the view model is expected to track its own paging state
    * for the last search.
    */
   private static final void onLoadMore(SearchFragment fragment) {
      if ("component".equals(fragment.contentType)) {
         if (fragment.viewModel != null) {
            fragment.viewModel.loadMoreComponents();
         }
      } else {
         if (fragment.viewModel != null) {
            fragment.viewModel.loadMoreMicrolectures();
         }
      }
   }

   private final void setupRefresh() {
      swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
              android.R.color.holo_orange_light, android.R.color.holo_green_light);
      // A pull runs onRefresh, which either restarts the last search or just stops the spinner.
      swipeRefreshLayout.setOnRefreshListener(() -> onRefresh(this));
   }

   private static final void onRefresh(SearchFragment fragment) {
      // With no search yet (null or empty word), nothing is requested and the spinner is stopped
      // at once so it does not keep spinning.
      if (TextUtils.isEmpty(fragment.searchWord)) {
         fragment.swipeRefreshLayout.setRefreshing(false);
         return;
      }

      BaseLoadMoreModule loadMoreModule = null;
      if (fragment.adapter != null) {
         loadMoreModule = fragment.adapter.getLoadMoreModule();
      }

      // Load-more stays off while the first page reloads, so a page append cannot race the
      // replacement; the results and error handlers switch it back on.
      if (loadMoreModule != null) {
         loadMoreModule.setEnableLoadMore(false);
      }

      if ("component".equals(fragment.contentType)) {
         if (fragment.viewModel != null) {
            String word = Objects.requireNonNull(fragment.searchWord);
            fragment.viewModel.searchComponents(word);
         }
      } else {
         if (fragment.viewModel != null) {
            String word = Objects.requireNonNull(fragment.searchWord);
            fragment.viewModel.searchMicrolectures(word);
         }
      }
   }

   /**
    * The view model is scoped to the fragment, not to its view, so it outlives view recreation.
    * Each new view attaches fresh observers, and only the types "component" and "microlecture" get
    * result, end, failure and next-page observers.
    */
   private final void observeViewModel() {
      SearchViewModel model = new ViewModelProvider(this).get(SearchViewModel.class);
      this.viewModel = model;
      if (model != null) {
         LiveData errorMessage = model.getErrorMessage();
         if (errorMessage != null) {
            // Observers use the view lifecycle owner, so they are removed in onDestroyView and
            // cannot touch destroyed views.
            errorMessage.observe(getViewLifecycleOwner(), (Observer<String>) message -> showPlaceholder(this, message));
         }
      }

      if ("component".equals(this.contentType)) {
         if (this.viewModel != null) {
            LiveData results = this.viewModel.getComponentResults();
            if (results != null) {
               results.observe(getViewLifecycleOwner(), (Observer<List>) list -> onComponentResults(this, list));
            }
         }

         if (this.viewModel != null) {
            LiveData lastPage = this.viewModel.getComponentLastPage();
            if (lastPage != null) {
               lastPage.observe(getViewLifecycleOwner(), (Observer<Boolean>) value -> onComponentLoadEnd(this, value));
            }
         }

         if (this.viewModel != null) {
            LiveData loadFailed = this.viewModel.getComponentLoadFailed();
            if (loadFailed != null) {
               loadFailed.observe(getViewLifecycleOwner(), (Observer<Boolean>) value -> onComponentLoadFailed(this, value));
            }
         }

         if (this.viewModel != null) {
            LiveData nextPage = this.viewModel.getComponentNextPage();
            if (nextPage != null) {
               nextPage.observe(getViewLifecycleOwner(), (Observer<List>) list -> appendComponents(this, list));
            }
         }
      } else if ("microlecture".equals(this.contentType)) {
         if (this.viewModel != null) {
            LiveData results = this.viewModel.getMicrolectureResults();
            if (results != null) {
               results.observe(getViewLifecycleOwner(), (Observer<List>) list -> onMicrolectureResults(this, list));
            }
         }

         if (this.viewModel != null) {
            LiveData lastPage = this.viewModel.getMicrolectureLastPage();
            if (lastPage != null) {
               lastPage.observe(getViewLifecycleOwner(), (Observer<Boolean>) value -> onMicrolectureLoadEnd(this, value));
            }
         }

         if (this.viewModel != null) {
            LiveData loadFailed = this.viewModel.getMicrolectureLoadFailed();
            if (loadFailed != null) {
               loadFailed.observe(getViewLifecycleOwner(), (Observer<Boolean>) value -> onMicrolectureLoadFailed(this, value));
            }
         }

         if (this.viewModel != null) {
            LiveData nextPage = this.viewModel.getMicrolectureNextPage();
            if (nextPage != null) {
               nextPage.observe(getViewLifecycleOwner(), (Observer<List>) list -> appendMicrolectures(this, list));
            }
         }
      }

      // Replays a word passed to search before the view model existed. Example: if search("abc")
      // ran before onViewCreated, only searchWord was stored, and the request is sent here once
      // the observers are in place.
      if (this.searchWord != null) {
         this.search(this.searchWord);
      }
   }

   private static final void onMicrolectureLoadFailed(SearchFragment fragment, Boolean failed) {
      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreComplete();
         }
      }

      if (fragment.adapter != null) {
         BaseLoadMoreModule loadMoreModule = fragment.adapter.getLoadMoreModule();
         if (loadMoreModule != null) {
            loadMoreModule.loadMoreFail();
         }
      }
   }

   /**
    * Safe to call before the view exists: the word is always stored, but the request is sent only
    * when viewModel is set; otherwise observeViewModel sends it later.
    */
   public final void search(@NotNull String searchWord) {
      this.searchWord = searchWord;
      if ("component".equals(this.contentType)) {
         if (this.viewModel != null) {
            this.viewModel.searchComponents(searchWord);
         }
      } else {
         if (this.viewModel != null) {
            this.viewModel.searchMicrolectures(searchWord);
         }
      }
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         // If arguments exist but hold no "type", or newInstance was given null, requireNonNull
         // throws here.
         String type = Objects.requireNonNull(arguments.getString("type"));
         this.contentType = type;
      }
   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // The inflated layout must contain the container, recyclerView and swipeRefreshLayout ids
      // that onViewCreated looks up.
      return inflater.inflate(R.layout.fragment_search, container, false);
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Order matters: the callbacks use stateHolder, the views and the adapter, and
      // observeViewModel may start a search at once, so all of them are set up before it runs.
      this.stateHolder = new LoadingStateHolder();
      this.containerLayout = (RelativeLayout) view.findViewById(R.id.container);
      this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
      this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
      this.setupRefresh();
      this.setupRecyclerView();
      this.observeViewModel();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the view-bound observers have been removed, so the next view starts with an
      // empty cache.
      this.clearViewCache();
   }

   public void clearViewCache() {
      this.viewCache.clear();
   }

   public static final class Companion {
      private Companion() {
      }

      @NotNull
      public static SearchFragment newInstance(@Nullable String type) {
         SearchFragment fragment = new SearchFragment();
         Bundle bundle = new Bundle();
         bundle.putString("type", type);
         fragment.setArguments(bundle);
         return fragment;
      }
   }
}
