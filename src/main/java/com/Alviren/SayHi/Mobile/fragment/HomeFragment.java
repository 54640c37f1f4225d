/*
 * Builds the home screen in initData: a tab strip and pager of room-type pages, a fixed two-tab
 * strip and pager for search, then a request that appends one page per room type. Each type page
 * loads through QuanBuFragment.loadData, both when it is selected and, for the current page, once
 * its view is created. The search button's label, which the text watcher keeps in step with the
 * box, decides whether a click runs a search or leaves it. types, titles and fragmentList are
 * filled together in one callback, so the tab strip, the pager and the jinru click share the same
 * indices.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.My;
import com.Alviren.SayHi.Mobile.activity.ShouCang;
import com.Alviren.SayHi.Mobile.activity.XiaoXi;
import com.Alviren.SayHi.Mobile.adapter.ViewPagerAdapter;
import com.Alviren.SayHi.Mobile.bean.RoomTypeBean;
import com.Alviren.SayHi.Mobile.view.ScaleTransitionPagerTitleView;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页: one QuanBuFragment tab per room type (/room/room/getRoomType), the room and user search
 * (SearchFangJianFragment, SearchUserFragment), and the entries to My, XiaoXi and ShouCang.
 * MainActivity shows it in R.id.contentui.
 */
public class HomeFragment extends BaseFragment {
    /**
     * These view fields are set by HomeFragment_ViewBinding and set back to null by its unbind,
     * which is why the HTTP callback and the lifecycle callback check viewPager for null before
     * touching views.
     */
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * typeview and searchview are swapped by the search click, one VISIBLE and the other
     * INVISIBLE.
     */
    @BindView(R.id.typeview)
    View typeview;
    @BindView(R.id.searchview)
    View searchview;
    @BindView(R.id.searchindicator)
    MagicIndicator searchIndicator;
    @BindView(R.id.searchpager)
    ViewPager searchPager;
    /**
     * Its text both sets the search button's label and is the query passed to both search pages.
     */
    @BindView(R.id.roomName)
    EditText roomName;
    @BindView(R.id.search)
    TextView search;

    /**
     * types, titles and fragmentList are parallel: page i is QuanBuFragment of types[i].
     */
    private List<RoomTypeBean.RowsBean> types = new ArrayList<>();
    /**
     * bindTabs reads this list on every getCount and getTitleView, so names added later show once
     * the navigator adapter is notified.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Indices match pager positions, which onPageSelected and the lifecycle callback use to find
     * the page to load.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Both adapters are kept so onSuccess can notify them after the room types arrive.
     */
    private ViewPagerAdapter viewPagerAdapter;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    /**
     * Kept so a search click can hand the query to both pages.
     */
    private SearchFangJianFragment searchFangJianFragment;
    private SearchUserFragment searchUserFragment;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        roomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // As in ShouCang: an empty box shows "取消", which leaves the search, so an empty
                // name is never searched.
                search.setText(TextUtils.isEmpty(s.toString()) ? "取消" : "搜索");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // titles is still empty here, so the strip starts with no tabs and grows when onSuccess
        // adds names and notifies.
        commonNavigatorAdapter = bindTabs(mIndicator, viewPager, titles);
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        // loadData runs on every selection, not only the first, so returning to a tab loads it
        // again; the cast holds because onSuccess only adds QuanBuFragment pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((QuanBuFragment) fragmentList.get(position)).loadData();
            }
        });
        // The first page loads once its view exists; QuanBuFragment.loadData needs its initData.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // indexOf gives -1 for a fragment not in fragmentList, such as the two search
                // pages on the same child manager, and getCurrentItem is never -1, so only a type
                // page at the current position loads.
                if (viewPager != null && fragmentList.indexOf(f) == viewPager.getCurrentItem()) {
                    ((QuanBuFragment) f).loadData();
                }
            }
        }, false);

        // The search titles never change, so the adapter bindTabs returns for them is not kept.
        List<String> searchTitles = new ArrayList<>();
        searchTitles.add("房间");
        searchTitles.add("用户");
        ArrayList<Fragment> searchList = new ArrayList<>();
        searchFangJianFragment = SearchFangJianFragment.newInstance();
        searchUserFragment = SearchUserFragment.newInstance();
        searchList.add(searchFangJianFragment);
        searchList.add(searchUserFragment);
        bindTabs(searchIndicator, searchPager, searchTitles);
        searchPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), searchList));

        // No parameters are sent; on success each row becomes a tab title, an entry in types and a
        // page.
        HttpClient.getInstance().gets("/room/room/getRoomType", null, new TradeHttpCallback<JsonBean<RoomTypeBean>>() {
            @Override
            public void onSuccess(JsonBean<RoomTypeBean> bean) {
                // A null viewPager means the views were unbound before the reply came, so nothing
                // is added; an empty rows list adds nothing but still notifies.
                if (bean == null || bean.getData() == null || bean.getData().rows == null || viewPager == null) {
                    return;
                }
                for (RoomTypeBean.RowsBean row : bean.getData().rows) {
                    types.add(row);
                    titles.add(row.name);
                    fragmentList.add(QuanBuFragment.newInstance(row));
                }
                // Both must be notified: the pager for its page count and the strip for its tab
                // count, or the two go out of step.
                viewPagerAdapter.notifyDataSetChanged();
                commonNavigatorAdapter.notifyDataSetChanged();
                // The limit equals the page count, so every type page is kept alive once created;
                // with 4 types it is 4, and switching tabs reuses pages while onPageSelected still
                // reloads them.
                viewPager.setOffscreenPageLimit(fragmentList.size());
            }
        });
    }

    /**
     * Attaches a CommonNavigator whose adapter reads names live, and ViewPagerHelper.bind keeps
     * the indicator in step with the pager's scrolling; returns the adapter so the caller can
     * notify it when names grow.
     */
    private CommonNavigatorAdapter bindTabs(MagicIndicator indicator, final ViewPager pager, final List<String> names) {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#CCCCCC"));
                titleView.setSelectedColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleView.setPadding(UIUtil.dip2px(context, 12), 0, UIUtil.dip2px(context, 12), 0);
                titleView.setText(names.get(index));
                // index is captured per title, so a tap jumps the pager to that tab's page.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18 dp width set below rather than the
                // title's width.
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                lineIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                lineIndicator.setLineWidth(UIUtil.dip2px(context, 18));
                lineIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                lineIndicator.setStartInterpolator(new AccelerateInterpolator());
                lineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                lineIndicator.setColors(Color.parseColor("#00F0FF"));
                return lineIndicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, pager);
        return navigatorAdapter;
    }

    /**
     * Clicks arrive here through the debouncing listeners set in HomeFragment_ViewBinding.
     */
    @OnClick({R.id.my, R.id.xiaoxi, R.id.shoucang, R.id.search, R.id.jinru})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my:
                startActivity(new Intent(mActivity, My.class));
                break;
            case R.id.xiaoxi:
                startActivity(new Intent(mActivity, XiaoXi.class));
                break;
            case R.id.shoucang:
                startActivity(new Intent(mActivity, ShouCang.class));
                break;
            case R.id.search:
                // The search pages stay laid out (INVISIBLE, not GONE), so they exist before the
                // first search.
                if ("取消".equals(search.getText().toString())) {
                    searchview.setVisibility(View.INVISIBLE);
                    typeview.setVisibility(View.VISIBLE);
                } else {
                    // The same query goes to both search pages, so each tab shows results without
                    // being searched again.
                    String name = roomName.getText().toString();
                    typeview.setVisibility(View.INVISIBLE);
                    searchview.setVisibility(View.VISIBLE);
                    searchFangJianFragment.toSearch(name);
                    searchUserFragment.toSearch(name);
                }
                break;
            case R.id.jinru:
                // MainActivity takes 9006 to /room/room/roomRules and enters a room of this type.
                if (!types.isEmpty()) {
                    // Because types and pages share indices, the current pager position picks the
                    // type whose id is posted; the isEmpty check stops a click before the types
                    // arrive.
                    EventBus.getDefault().post(new MessageEvent<String>(9006, types.get(viewPager.getCurrentItem()).id));
                }
                break;
        }
    }
}
