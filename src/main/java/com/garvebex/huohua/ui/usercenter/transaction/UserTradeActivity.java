/*
 * Shows the user's transaction list with pull-to-refresh, paged loading, and a filter panel that
 * slides down to choose all, spend or recharge records. onCreate wires the refresh layout, then
 * the list and its section decoration, then the view model, and then the filter views. The view
 * model's three LiveData streams (errors, first page, next page) drive the list, the refresh
 * spinner and a placeholder. filterType is the shared state: every reload, refresh, page load and
 * retry passes it to the view model, and onTradesLoaded reads it to pick the empty-list message.
 */
package com.garvebex.huohua.ui.usercenter.transaction;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.UserTrade;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.adapter.TradeAdapter;
import com.garvebex.huohua.ui.decoration.TradeSectionDecoration;
import com.garvebex.huohua.viewmodel.TransactionViewModel;

import app.oss.download.NetworkUtils;
import app.oss.download.DensityUtils;
import app.oss.download.ToastUtil;
import app.oss.download.LoadingStateHolder;
import kotlin.Unit;

import java.util.List;

public class UserTradeActivity extends HuohuaBaseActivity {

    @BindView(R.id.trade_root)
    RelativeLayout trade_root;

    @BindView(R.id.text_title)
    TextView text_title;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.lc_filter)
    LinearLayout lcFilter;

    @BindView(R.id.text_filter_all)
    TextView textFilterAll;

    @BindView(R.id.text_filter_consume)
    TextView textFilterConsume;

    @BindView(R.id.text_filter_recharge)
    TextView textFilterRecharge;

    /**
     * Shows the failure or empty state over trade_root with a retry callback; showPlaceholder
     * recreates it if it is null.
     */
    private LoadingStateHolder placeholderView = new LoadingStateHolder();

    private BaseQuickAdapter<UserTrade, BaseViewHolder> adapter;

    private TransactionViewModel viewModel;

    /**
     * Empty string means all records, and "spend" and "recharge" select the two filters; the value
     * is passed unchanged to every view model load.
     */
    private String filterType = "";

    /**
     * Raw Y is a screen coordinate, so with a 144 px title a touch at raw Y 200 starts hiding the
     * panel and one at 100 does not; the event is still passed on to super either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch below the title bar closes the filter panel
        if (ev.getRawY() - text_title.getHeight() > 0) {
            hideFilterPanel();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so the slide animation replaces the default exit transition for
        // every finish call, including the back button's.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_trade);
        ButterKnife.bind(this);
        text_title.setText(R.string.title_trade_details);
        setupSwipeRefresh();
        setupRecyclerView();
        setupViewModel();
        initFilterViews();
    }

    /**
     * The filter button does nothing while a refresh is running or while the panel is already
     * visible, so a second show animation never restarts the slide.
     */
    @OnClick({R.id.back_button, R.id.filter_button})
    public void onViewClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        } else if (v.getId() == R.id.filter_button) {
            if (swipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (lcFilter.getVisibility() == View.VISIBLE) {
                return;
            }
            // Y moves from minus one panel height to zero over 300 ms; fillAfter keeps the panel
            // at its end position, and it becomes VISIBLE only when the animation starts.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0f
            );
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(300);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    lcFilter.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lcFilter.startAnimation(translateAnimation);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The callback reads adapter lazily, so assigning it a few lines later is fine because
        // callbacks run only during layout and draw. Positions outside the data return "-1", so an
        // item at either end of the list never shares a section with the missing neighbour;
        // getSectionTitle has no such bounds check.
        recyclerView.addItemDecoration(new TradeSectionDecoration(this, new TradeSectionDecoration.DecorationCallback() {
            @Override
            public String getSectionId(int position) {
                if (position <= -1) {
                    return "-1";
                }
                if (position >= adapter.getData().size()) {
                    return "-1";
                }
                return adapter.getData().get(position).getSimpleTime();
            }

            @Override
            public String getSectionTitle(int position) {
                return adapter.getData().get(position).getSimpleTime();
            }
        }));
        adapter = new TradeAdapter(this, R.layout.item_trade);
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        // With auto load enabled, reaching the end of the list calls loadMoreTrades for the next
        // page using the current filter.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadMoreTrades();
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        );
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshTrades();
        });
    }

    /**
     * The observers are registered before the first reloadTrades call so its result or error
     * reaches onTradesLoaded or showError; the spinner is turned on by hand because a programmatic
     * load does not start it.
     */
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(TransactionViewModel.class);
        viewModel.getErrorMessage().observe(this, s -> {
            showError(s);
        });
        viewModel.getTrades().observe(this, userTrades -> {
            onTradesLoaded(userTrades);
        });
        viewModel.getMoreTrades().observe(this, moreUserTrades -> {
            onMoreTradesLoaded(moreUserTrades);
        });
        swipeRefreshLayout.setRefreshing(true);
        viewModel.reloadTrades(filterType);
    }

    /**
     * Each of the three filter handlers hides the panel, stores its filter, starts the spinner,
     * reloads from the first page, and colours only its own label with the accent; they differ
     * only in the filter string and which label is highlighted.
     */
    private void onFilterAllClick(View v) {
        hideFilterPanel();
        filterType = "";
        swipeRefreshLayout.setRefreshing(true);
        viewModel.reloadTrades(filterType);
        textFilterAll.setTextColor(getResources().getColor(R.color.huohuaColorAccent));
        textFilterConsume.setTextColor(getResources().getColor(R.color.huohuaColorGrayLight));
        textFilterRecharge.setTextColor(getResources().getColor(R.color.huohuaColorGrayLight));
    }

    private void onFilterConsumeClick(View v) {
        hideFilterPanel();
        filterType = "spend";
        swipeRefreshLayout.setRefreshing(true);
        viewModel.reloadTrades(filterType);
        textFilterAll.setTextColor(getResources().getColor(R.color.huohuaColorGrayLight));
        textFilterConsume.setTextColor(getResources().getColor(R.color.huohuaColorAccent));
        textFilterRecharge.setTextColor(getResources().getColor(R.color.huohuaColorGrayLight));
    }

    private void onFilterRechargeClick(View v) {
        hideFilterPanel();
        filterType = "recharge";
        swipeRefreshLayout.setRefreshing(true);
        viewModel.reloadTrades(filterType);
        textFilterAll.setTextColor(getResources().getColor(R.color.huohuaColorGrayLight));
        textFilterConsume.setTextColor(getResources().getColor(R.color.huohuaColorGrayLight));
        textFilterRecharge.setTextColor(getResources().getColor(R.color.huohuaColorAccent));
    }

    /**
     * Asks for the next page under the same filter as the loaded list, so pages from different
     * filters are not mixed.
     */
    private void loadMoreTrades() {
        viewModel.loadNextTradePage(filterType);
    }

    private void refreshTrades() {
        viewModel.reloadTrades(filterType);
    }

    /**
     * Stops the spinner, shows the message as a toast, and covers the list with the failure
     * placeholder, whose retry runs onRetry.
     */
    private void showError(String message) {
        stopRefreshing();
        ToastUtil.show(message);
        showPlaceholder(R.string.placeholder_loading_failed, R.drawable.view_placeholder_error);
    }

    /**
     * Replaces the whole list. A null or empty result shows an empty message chosen by filterType,
     * for example "recharge" selects placeholder_no_recharge, and any unrecognised filter falls
     * back to the general no-trade text.
     */
    private void onTradesLoaded(List<UserTrade> trades) {
        placeholderView.hide();
        stopRefreshing();
        adapter.setNewData(trades);
        if (trades == null || trades.size() == 0) {
            if ("".equals(filterType)) {
                showPlaceholder(R.string.placeholder_no_trade, R.drawable.view_placeholder_noresult);
            } else if ("spend".equals(filterType)) {
                showPlaceholder(R.string.placeholder_no_consume, R.drawable.view_placeholder_noresult);
            } else if ("recharge".equals(filterType)) {
                showPlaceholder(R.string.placeholder_no_recharge, R.drawable.view_placeholder_noresult);
            } else {
                showPlaceholder(R.string.placeholder_no_trade, R.drawable.view_placeholder_noresult);
            }
        }
    }

    /**
     * A null page marks the load as failed so the footer offers a retry; an empty page calls
     * loadMoreEnd(true) and stops further paging; otherwise the footer is reset and the items are
     * appended. Swipe refresh is re-enabled on every result.
     */
    private void onMoreTradesLoaded(List<UserTrade> moreTrades) {
        placeholderView.hide();
        swipeRefreshLayout.setEnabled(true);
        if (moreTrades == null) {
            adapter.getLoadMoreModule().loadMoreFail();
            return;
        }
        if (moreTrades.size() == 0) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
            adapter.addData(moreTrades);
        }
    }

    /**
     * Returns Unit so it fits the Kotlin function type that the placeholder expects, with null as
     * the value. Without a network the placeholder stays and nothing reloads; otherwise the list
     * is cleared and the current filter reloads from the first page.
     */
    private Unit onRetry() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            placeholderView.hide();
            swipeRefreshLayout.setRefreshing(true);
            adapter.setNewData(null);
            viewModel.reloadTrades(filterType);
        }
        return null;
    }

    private void stopRefreshing() {
        // Guards against the binding fields having been cleared by unbind before a late result
        // arrives.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showPlaceholder(@StringRes int strPlaceholder, @DrawableRes int imagePlaceholder) {
        if (placeholderView == null) {
            placeholderView = new LoadingStateHolder();
        }
        placeholderView.show(trade_root, strPlaceholder, imagePlaceholder, this::onRetry);
    }

    /**
     * Does nothing while the panel is hidden or while any animation on it, including the show
     * slide, is still running. Otherwise the panel slides up by its own height over 300 ms and
     * becomes GONE only at the end, so it stays visible during the slide.
     */
    private void hideFilterPanel() {
        if (lcFilter.getVisibility() == View.VISIBLE) {
            if (lcFilter.getAnimation() != null && !lcFilter.getAnimation().hasEnded()) {
                return;
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1
            );
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(300);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lcFilter.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lcFilter.startAnimation(translateAnimation);
        }
    }

    private void initFilterViews() {
        // With App.mainProcessFlag set, the panel gets a fixed width of 508 dp and is centred
        // horizontally; the new params replace whatever rules the layout file gave it, and
        // otherwise the layout file's params stay.
        if (App.mainProcessFlag) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(508), ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lcFilter.setLayoutParams(params);
        }
        textFilterAll.setOnClickListener(this::onFilterAllClick);
        textFilterConsume.setOnClickListener(this::onFilterConsumeClick);
        textFilterRecharge.setOnClickListener(this::onFilterRechargeClick);
    }
}
