/*
 * Shows a bottom navigation bar of four fixed tabs, each made of a container, label and icon. The
 * constructor inflates one of two layouts depending on App.mainProcessFlag, loads colours and
 * icons, finds the views, marks the home tab as selected and wires the clicks. Each select method
 * first drops calls made within 200 ms of the last accepted one and ignores the tab that is
 * already selected. It then highlights the new tab, restores the previous tab's look, records the
 * new selection and notifies the listener. The index passed to the listener runs from 1 to 4;
 * selectTab takes the same 1-based indices from outside code.
 */
package com.garvebex.huohua.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;

/**
 * @function:  主界面底部的导航菜单
 */
public class MainBottomTabLayout extends LinearLayout {

    /**
     * Receives 1 for home, 2 for the second tab, 3 for the third and 4 for the fourth.
     */
    public interface OnTabSelectedListener{
        void onTabSelected(int index);
    }

    private LinearLayout homeTab;
    private TextView homeLabel;
    private ImageView homeIcon;

    private LinearLayout secondTab;
    private TextView secondTabLabel;
    private ImageView secondTabIcon;

    private LinearLayout thirdTab;
    private TextView thirdTabLabel;
    private ImageView thirdTabIcon;

    private LinearLayout fourthTab;
    private TextView fourthTabLabel;
    private ImageView fourthTabIcon;


    private int normalTextColor;
    private int selectedTextColor;

    /**
     * These three fields always change together; resetPreviousTab relies on them still describing
     * the outgoing tab.
     */
    private ImageView selectedIcon;
    private TextView selectedLabel;
    private View selectedTab;

    private Drawable homeIconNormal;
    private Drawable homeIconSelected;
    private Drawable secondTabIconNormal;
    private Drawable secondTabIconSelected;
    private Drawable thirdTabIconNormal;
    private Drawable thirdTabIconSelected;
    private Drawable fourthTabIconNormal;
    private Drawable fourthTabIconSelected;

    /**
     * One timestamp is shared by all four tabs, so the debounce spans tabs. A click on the second
     * tab at 1000 ms followed by one on the fourth at 1150 ms drops the second click, since 150 <
     * 200.
     */
    private long lastClickTime;

    private MainBottomTabLayout.OnTabSelectedListener listener;

    public MainBottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void selectThirdTab(){
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        } else {
            // Stored before the already-selected check, so even a click on the current tab
            // restarts the 200 ms window.
            lastClickTime = System.currentTimeMillis();
        }

        if (thirdTab == selectedTab) {
            return;
        }
        thirdTabLabel.setTextColor(selectedTextColor);
        thirdTabIcon.setImageDrawable(thirdTabIconSelected);

        // Must run before the selected fields are reassigned; otherwise it would reset the tab
        // just highlighted.
        resetPreviousTab();

        selectedTab = thirdTab;
        selectedIcon = thirdTabIcon;
        selectedLabel = thirdTabLabel;

        if (listener != null) {
            listener.onTabSelected(3);
        }
    }

    private void loadColors(){
        normalTextColor = getResources().getColor(R.color.color_tab_normal);
        selectedTextColor = getResources().getColor(R.color.color_theme);
    }

    /**
     * Sets the starting state directly, without the debounce or a listener call, and relies on
     * loadColors and loadIcons having run.
     */
    private void initHomeSelected(){
        selectedLabel = homeLabel;
        selectedIcon = homeIcon;
        selectedTab = homeTab;
        selectedLabel.setTextColor(selectedTextColor);
        selectedIcon.setImageDrawable(homeIconSelected);
    }

    private void loadIcons(){
        homeIconNormal = getResources().getDrawable(R.mipmap.tab_home_normal);
        homeIconSelected = getResources().getDrawable(R.mipmap.tab_home_selected);
        secondTabIconNormal = getResources().getDrawable(R.mipmap.tab_microlecture_normal);
        secondTabIconSelected = getResources().getDrawable(R.mipmap.tab_microlecture_selected);
        thirdTabIconNormal = getResources().getDrawable(R.mipmap.tab_ebook_normal);
        thirdTabIconSelected = getResources().getDrawable(R.mipmap.tab_ebook_selected);
        fourthTabIconNormal = getResources().getDrawable(R.mipmap.tab_user_normal);
        fourthTabIconSelected = getResources().getDrawable(R.mipmap.tab_user_selected);
    }

    private void findViews(){
        homeTab = findViewById(R.id.tab_home);
        homeLabel = findViewById(R.id.tv_tab_home);
        homeIcon = findViewById(R.id.icon_home);

        secondTab = findViewById(R.id.second_tab);
        secondTabLabel = findViewById(R.id.tv_tab_second);
        secondTabIcon = findViewById(R.id.icon_second);

        thirdTab = findViewById(R.id.third_tab);
        thirdTabLabel = findViewById(R.id.tv_tab_third);
        thirdTabIcon = findViewById(R.id.icon_third);

        fourthTab = findViewById(R.id.fourth_tab);
        fourthTabLabel = findViewById(R.id.tv_tab_fourth);
        fourthTabIcon = findViewById(R.id.icon_fourth);
    }

    private void onHomeClick(View v){
        selectHomeTab();
    }

    private void onSecondTabClick(View v){
        selectSecondTab();
    }

    private void onThirdTabClick(View v){
        selectThirdTab();
    }

    private void onFourthTabClick(View v){
        selectFourthTab();
    }

    private void selectSecondTab(){
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }

        if (secondTab == selectedTab) {
            return;
        }

        secondTabLabel.setTextColor(selectedTextColor);
        secondTabIcon.setImageDrawable(secondTabIconSelected);

        resetPreviousTab();

        selectedTab = secondTab;
        selectedIcon = secondTabIcon;
        selectedLabel = secondTabLabel;

        if (listener != null) {
            listener.onTabSelected(2);
        }
    }

    private void selectHomeTab(){
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }

        if (homeTab == selectedTab) {
            return;
        }

        homeLabel.setTextColor(selectedTextColor);
        homeIcon.setImageDrawable(homeIconSelected);

        resetPreviousTab();

        selectedTab = homeTab;
        selectedIcon = homeIcon;
        selectedLabel = homeLabel;

        if (listener != null) {
            listener.onTabSelected(1);
        }
    }

    private void setClickListeners(){
        homeTab.setOnClickListener(view -> onHomeClick(view));
        secondTab.setOnClickListener(view -> onSecondTabClick(view));
        thirdTab.setOnClickListener(view -> onThirdTabClick(view));
        fourthTab.setOnClickListener(view -> onFourthTabClick(view));
    }

    /**
     * The null check covers the case where nothing has been selected yet. The matching normal icon
     * is chosen by comparing the selected container by identity.
     */
    private void resetPreviousTab(){
        if (selectedLabel == null) {
            return;
        }

        selectedLabel.setTextColor(normalTextColor);
        if (selectedTab == homeTab) {
            homeIcon.setImageDrawable(homeIconNormal);
        } else if (selectedTab == secondTab) {
            secondTabIcon.setImageDrawable(secondTabIconNormal);
        } else if (selectedTab == fourthTab) {
            fourthTabIcon.setImageDrawable(fourthTabIconNormal);
        } else if (selectedTab == thirdTab) {
            thirdTabIcon.setImageDrawable(thirdTabIconNormal);
        }
    }

    private void selectFourthTab(){
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }

        if (fourthTab == selectedTab) {
            return;
        }

        fourthTabLabel.setTextColor(selectedTextColor);
        fourthTabIcon.setImageDrawable(fourthTabIconSelected);

        resetPreviousTab();

        selectedTab = fourthTab;
        selectedIcon = fourthTabIcon;
        selectedLabel = fourthTabLabel;

        if (listener != null) {
            listener.onTabSelected(4);
        }
    }

    public MainBottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // findViews uses the same ids whichever layout is inflated, so both layouts need all
        // twelve of them.
        if (App.mainProcessFlag) {
            inflate(context, R.layout.main_bottom_tab, this);
        } else {
            inflate(context, R.layout.main_bottom_tab_land, this);
        }

        // Order matters: initHomeSelected needs the colours, icons and views, and
        // setClickListeners needs the views.
        loadColors();
        loadIcons();
        findViews();
        initHomeSelected();
        setClickListeners();
    }

    /**
     * Goes through the same debounce and repeat checks as a click, so a call within 200 ms of a
     * click is dropped. Values outside 1 to 4 do nothing.
     */
    public void selectTab(int tabIndex){
        if (1 == tabIndex) {
            selectHomeTab();
        } else if (2 == tabIndex) {
            selectSecondTab();
        } else if (3 == tabIndex) {
            selectThirdTab();
        } else if (4 == tabIndex) {
            selectFourthTab();
        }
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
