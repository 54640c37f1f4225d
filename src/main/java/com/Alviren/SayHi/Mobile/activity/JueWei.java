/*
 * Builds a screen with one swipeable page per entry in TITLES, and a tab strip above the pager
 * that both follows it and drives it. initView gives the indicator a navigator whose tab count and
 * labels come from TITLES. initData then fills the pager with one JueWeiFragment per title and
 * binds the indicator to the pager. The same array sets both the tab count and the page count, so
 * the two always match.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ViewPagerAdapter;
import com.Alviren.SayHi.Mobile.fragment.JueWeiFragment;
import com.Alviren.SayHi.Mobile.view.ScaleTransitionPagerTitleView;
import com.alviren.sayhi.common.base.BaseActivity;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 爵位: one page of privileges per noble title (titles 1-6, as SetUiUtil draws them).
 */
public class JueWei extends BaseActivity {
    /**
     * Order matters: index i labels tab i and page i, and page i is built for title number i + 1.
     */
    private static final String[] TITLES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵"};

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_juewei;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                title.setNormalColor(getResources().getColor(R.color.color_D4D4D4));
                title.setSelectedColor(getResources().getColor(R.color.white));
                title.setText(TITLES[index]);
                // A tab tap selects the page at the same index; ViewPagerHelper.bind in initData
                // handles the other direction, from swipes to tabs.
                title.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line gets a single colour, so it looks the same under every tab.
                indicator.setColors(getResources().getColor(R.color.color_F7C7FF));
                return indicator;
            }
        });
        mIndicator.setNavigator(navigator);
    }

    @Override
    protected void initData() {
        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // Title numbers start at 1, so the first of the six pages is built with 1 and the last
            // with 6.
            pages.add(JueWeiFragment.newInstance(i + 1));
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), pages));
        // Bound after the adapter is set, so the indicator receives the pager's scroll and
        // selection events for pages that already exist.
        ViewPagerHelper.bind(mIndicator, viewPager);
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        finish();
    }
}
