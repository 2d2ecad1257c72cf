/*
 * Shows the user's collections in three swipeable tabs and switches the toolbar between a normal
 * mode and a delete mode. onCreate creates the component, microlecture and courseware fragments in
 * that order, so pages 0, 1 and 2 map to them everywhere an index is checked. It then inflates a
 * layout, binds the views, and sets up the pager and tab strip. Edit hides back and edit, shows
 * layout_delete, and turns off refresh and load-more in the current tab. Cancel, or moving to
 * another page, restores the normal toolbar and turns them back on for the tab now shown. Delete
 * passes the current tab's fragment a tab-specific message for its confirm prompt.
 */
package com.garvebex.huohua.ui.usercenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.adapter.HuohuaFragmentPagerAdapter;
import com.garvebex.huohua.ui.fragments.collection.CollectionComponentFragment;
import com.garvebex.huohua.ui.fragments.collection.CollectionCoursewareFragment;
import com.garvebex.huohua.ui.fragments.collection.CollectionMicrolectureFragment;
import com.garvebex.huohua.ui.widget.BorderImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏页面
 *
 */

public class UserCollectionActivity extends HuohuaBaseActivity {

    /**
     * Container that is visible only in delete mode; showNormalToolbar hides it again.
     */
    @BindView(R.id.layout_delete)
    RelativeLayout layout_delete;
    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.btn_back)
    BorderImageView btn_back;
    @BindView(R.id.btn_edit)
    TextView btn_edit;
    @BindView(R.id.btn_delete)
    BorderImageView btn_delete;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    /**
     * The order of the adds in onCreate sets the page positions that every index switch in this
     * class relies on.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Replaced in onCreate by the fixed-size list from Arrays.asList, so calling add or remove on
     * it afterwards throws UnsupportedOperationException.
     */
    List<String> titles = new ArrayList<>();
    private CollectionComponentFragment componentFragment;
    private CollectionMicrolectureFragment microlectureFragment;
    private CollectionCoursewareFragment coursewareFragment;


    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments are created and added before the layout is inflated, so the list is
        // complete when the adapter is built.
        componentFragment = CollectionComponentFragment.newInstance();
        microlectureFragment = CollectionMicrolectureFragment.newInstance();
        coursewareFragment = CollectionCoursewareFragment.newInstance();
        fragments.add(componentFragment);
        fragments.add(microlectureFragment);
        fragments.add(coursewareFragment);
        // Every id bound below must exist in whichever layout is inflated, because binding throws
        // on a missing view.
        setContentViewByMode(R.layout.activity_user_collection_land, R.layout.activity_user_collection);
        ButterKnife.bind(this);
        Resources res = getResources();
        // The titles come from splitting one string on "-": a value such as "A-B-C" gives titles
        // A, B and C, which go to the adapter along with the three fragments.
        titles = Arrays.asList(res.getString(R.string.collection_tabs).split("-"));
        viewPager.setAdapter(new HuohuaFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The limit counts pages kept on each side of the current page, so 3 keeps all three
        // fragments alive instead of rebuilding them while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing tabs drops delete mode and turns refresh back on only for the newly
                // selected tab; a tab that was left while editing stays disabled until it is
                // selected again.
                showNormalToolbar();
                if (position == 0) {
                    componentFragment.enableRefreshAndLoadMore();
                } else if (position == 1) {
                    microlectureFragment.enableRefreshAndLoadMore();
                } else if (position == 2) {
                    coursewareFragment.enableRefreshAndLoadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, so the tab strip is built from that adapter's pages.
        tabLayout.setViewPager(viewPager);

        btn_back.setOnClickListener((v) -> onBackClick(v));
        btn_edit.setOnClickListener((v) -> onEditClick(v));
        btn_delete.setOnClickListener((v) -> onDeleteClick(v));
        btnCancel.setOnClickListener((v) -> onCancelClick(v));
    }

    private void onBackClick(View v) {
        UserCollectionActivity.this.finish();
    }

    private void onEditClick(View v) {
        // Enters delete mode and turns off refresh and load-more only for the visible tab;
        // onCancelClick and onPageSelected reverse this.
        btn_back.setVisibility(View.GONE);
        btn_edit.setVisibility(View.GONE);
        layout_delete.setVisibility(View.VISIBLE);
        int index = viewPager.getCurrentItem();

        if (index == 0) {
            componentFragment.disableRefreshAndLoadMore();
        } else if (index == 1)
            microlectureFragment.disableRefreshAndLoadMore();
        else if (index == 2)
            coursewareFragment.disableRefreshAndLoadMore();
    }

    private void onDeleteClick(View v) {
        // The current item holds one index, so at most one of these three checks matches; any
        // index other than 0 to 2 does nothing.
        if (viewPager.getCurrentItem() == 0)
            componentFragment.showExitConfirm(R.string.collection_cancel_component);
        if (viewPager.getCurrentItem() == 1)
            microlectureFragment.showExitConfirm(R.string.collection_cancel_microlecture);
        if (viewPager.getCurrentItem() == 2)
            coursewareFragment.showExitConfirm(R.string.collection_cancel_courseware);
    }

    private void onCancelClick(View v) {
        // Leaves delete mode and turns refresh back on for the current tab, undoing onEditClick.
        showNormalToolbar();
        int index = viewPager.getCurrentItem();

        if (index == 0) {
            componentFragment.enableRefreshAndLoadMore();
        } else if (index == 1)
            microlectureFragment.enableRefreshAndLoadMore();
        else if (index == 2)
            coursewareFragment.enableRefreshAndLoadMore();
    }

    /**
     * Public because onPageSelected also calls it; it hides the delete layout and shows back and
     * edit again.
     */
    public void showNormalToolbar() {
        layout_delete.setVisibility(View.GONE);
        btn_back.setVisibility(View.VISIBLE);
        btn_edit.setVisibility(View.VISIBLE);
    }
}
