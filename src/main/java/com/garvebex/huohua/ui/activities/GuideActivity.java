/*
 * Shows a swipeable intro of three inflated page layouts in a full-screen ViewPager, then moves on
 * to MainActivity. onCreate turns full screen on, binds the pager through ButterKnife and builds
 * the pages. Both the skip handler and the start button on the last page end in openMain, which
 * starts MainActivity and finishes this screen so that back does not return to it.
 */
package com.garvebex.huohua.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends HuohuaBaseActivity {
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<View> pageViews;
    private Button startButton;
    private GuideAdapter adapter;

    private static final int[] pageLayouts = {
            R.layout.guide_page_one,
            R.layout.guide_page_two,
            R.layout.guide_page_three
    };

    private void openMain() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overrides the FullScreen flag the base class read from the intent. The base applies it
        // only on resume and on focus gain, so setting it after super.onCreate still takes effect.
        this.setFullScreen(true);
        setContentView(R.layout.activity_guide);
        // Must run before initPages, which uses the bound viewpager field.
        ButterKnife.bind(this);
        initPages();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onSkipClick(View view) {
        openMain();
    }

    public void initPages() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageLayouts.length; i++) {
            View view = LayoutInflater.from(this).inflate(pageLayouts[i], null);
            // Only the last layout carries the start button, so the lookup is done only for that
            // page.
            if (i == pageLayouts.length - 1) {
                startButton = view.findViewById(R.id.start);
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button first stops a second tap from starting MainActivity
                        // twice before this activity finishes.
                        startButton.setEnabled(false);
                        openMain();
                    }
                });
            }
            pageViews.add(view);
        }

        adapter = new GuideAdapter(pageViews);
        viewpager.setAdapter(adapter);
    }
}
