/*
 * Shows a three-page pager of fragments with a MagicIndicator tab strip above it. initView builds
 * the strip's CommonNavigatorAdapter, which reads titles for both its count and its labels.
 * initData then creates the pager adapter over fragmentList, fills titles and fragmentList in
 * matching order, and notifies both adapters so the strip and the pager show the same three pages.
 * The "index" intent extra picks the starting tab.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ViewPagerAdapter;
import com.Alviren.SayHi.Mobile.fragment.FangKeFragment;
import com.Alviren.SayHi.Mobile.fragment.FenSiFragment;
import com.Alviren.SayHi.Mobile.fragment.GuanZhuFragment;
import com.Alviren.SayHi.Mobile.view.ScaleTransitionPagerTitleView;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.them.Eyes;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 粉丝
 */
public class FenSi extends BaseActivity {
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    CommonNavigatorAdapter commonNavigatorAdapter;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Tab labels kept parallel to fragmentList: entry i names the page at position i.
     */
    List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView(Bundle bundle, Bundle mInstanceState) {
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this),0,0);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from titles, so the strip stays empty until initData adds
                // entries and notifies this adapter.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView clipPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // The normal and selected colors are the same white, so selection is not shown by
                // a change in text color.
                clipPagerTitleView.setNormalColor(FenSi.this.getResources().getColor(R.color.white));
                clipPagerTitleView.setSelectedColor(FenSi.this.getResources().getColor(R.color.white));
                clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                // Adds 16dp of horizontal padding on each side, converted to pixels by
                // AutoSizeUtils.
                clipPagerTitleView.setPadding(AutoSizeUtils.dp2px(FenSi.this, 16), 0, AutoSizeUtils.dp2px(FenSi.this, 16), 0);
                clipPagerTitleView.setText(titles.get(index));
                // Tapping a title moves the pager to that tab's index; the null check skips the
                // jump if the pager is not bound.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18dp width set below instead of the
                // title's width, with a 4dp height and a 2dp corner radius.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(FenSi.this.getResources().getColor(R.color.color_F7C7FF));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mIndicator.setNavigator(commonNavigator);


    }

    @Override
    protected void initData() {
        // The starting tab comes from the caller and defaults to 0; with the order below, 0 is 关注,
        // 1 is 粉丝 and 2 is 访客.
        int index = getIntent().getIntExtra("index",0);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Links pager scrolling and page changes to the tab strip.
        ViewPagerHelper.bind(mIndicator, viewPager);

        // Each title is added together with its fragment, so their positions stay aligned.
        titles.add("关注");
        fragmentList.add(GuanZhuFragment.newInstance(0));

        titles.add("粉丝");
        fragmentList.add(FenSiFragment.newInstance(0));

        titles.add("访客");
        fragmentList.add(FangKeFragment.newInstance(0));

        //刷新状态
        viewPagerAdapter.notifyDataSetChanged();
        // Both adapters are notified because each counts its pages from a different list.
        commonNavigatorAdapter.notifyDataSetChanged();
        // Now that the list holds three fragments, the limit becomes 3, so every page stays alive
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Selection happens only after the pages exist; for example, index 2 opens 访客.
        viewPager.setCurrentItem(index);

    }





    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fensi;
    }
}
