/*
 * Shows a ranking list for one room, fetched from /ranking/ranking/stars using the room id passed
 * through newInstance and two filters picked from drop-down menus. initData wires the
 * pull-to-refresh and load-more gestures to getData. getData sends the current category, type and
 * limit, then replaces the whole list with the reply. Paging works by growing the limit: page
 * starts at 10 and rises by 10 after each successful reply, so load-more fetches a longer list
 * again instead of appending to it. Picking a menu item changes category or type and then calls
 * autoRefresh, which resets the limit to 10.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.PaiHangAdapter;
import com.Alviren.SayHi.Mobile.bean.PaiHangBean;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaiHangFragment1 extends BaseFragment {


    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.quanbu)
    TextView quanbu;
    @BindView(R.id.typetext)
    TextView typetext;
    /**
     * Row limit for the next request, not a page index; a value of 10 means the reply ends a
     * refresh, and any larger value means it ends a load-more.
     */
    private int page = 10;
    private List<PaiHangBean> listBeans = new ArrayList<>();
    private PaiHangAdapter adapter;
    private String roomId;
    /**
     * Filter values are sent to the server as they are; the menus set category to REWARD or
     * BACKPACK and type to DAILY, WEEKLY or MONTHLY.
     */
    private String category = "ALL";
    private String type ="DAILY";

    /**
     * Stores roomId in the arguments bundle, where initData reads it back, so the fragment has to
     * be created through this method.
     */
    public static PaiHangFragment1 newInstance(String roomId) {
        PaiHangFragment1 paiHangFragment = new PaiHangFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        paiHangFragment.setArguments(bundle);
        return paiHangFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_paihang1;
    }

    @Override
    protected void initView(View view, Bundle state) {
        // The view with id not takes the place of the rows whenever the adapter reports no items.
        View notview = view.findViewById(R.id.not);
        listview.setEmptyView(notview);

    }

    @Override
    public void initData() {
        super.initData();
        roomId = getArguments().getString("roomId");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from the first 10 rows; without this reset it would reuse
                // the grown limit and its reply would be finished as a load-more.
                page = 10;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is left as it is here because it already holds the previous limit plus 10,
                // so the request asks for every row shown so far plus 10 more.
                getData();
            }
        });
        // The adapter is handed listBeans itself, and getData clears and refills this same list
        // object before calling notifyDataSetChanged.
        adapter = new PaiHangAdapter(getActivity(), listBeans);
        listview.setAdapter(adapter);
        // The first load asks for 10 rows.
        getData();

    }


    @OnClick({R.id.quanbu, R.id.typetext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quanbu:
                showPopopWindow();
                break;
            case R.id.typetext:
                showTypePopopWindow();
                break;
        }
    }

    /**
     * Builds a new pop-up each time, anchored 20 px below typetext. In pop_typemenu the renqi,
     * beibao and yue items select DAILY, WEEKLY and MONTHLY. Each item dismisses the pop-up, sets
     * the label and type, then calls autoRefresh so the refresh listener reloads from limit 10.
     */
    private void showTypePopopWindow() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_typemenu, null);
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .create()
                .showAsDropDown(typetext, 0, 20);
        inflate.findViewById(R.id.renqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                typetext.setText("日");
                type = "DAILY";
                refreshLayout.autoRefresh();
            }
        });
        inflate.findViewById(R.id.beibao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                typetext.setText("周");
                type = "WEEKLY";
                refreshLayout.autoRefresh();
            }
        });
        inflate.findViewById(R.id.yue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                typetext.setText("月");
                type = "MONTHLY";
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Same pattern for the category menu; it offers only REWARD and BACKPACK, so the starting
     * value ALL cannot be picked again from here.
     */
    private void showPopopWindow() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_paihangmenu, null);
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .create()
                .showAsDropDown(quanbu, 0, 20);
        inflate.findViewById(R.id.renqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                quanbu.setText("人气");
                category = "REWARD";
                refreshLayout.autoRefresh();
            }
        });
        inflate.findViewById(R.id.beibao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                quanbu.setText("背包");
                category = "BACKPACK";
                refreshLayout.autoRefresh();
            }
        });
    }

    private void getData() {

        // Every request sends all four parameters again, so the current filters apply to refresh
        // and load-more alike.
        Map<String, String> maps = new HashMap<>();
        maps.put("category", category);
        maps.put("limit", "" + page);
        maps.put("roomId", roomId);
        maps.put("type", type);


        HttpClient.getInstance().gets("/ranking/ranking/stars", maps, new TradeHttpCallback<JsonBean<List<PaiHangBean>>>() {


            @Override
            public void onSuccess(JsonBean<List<PaiHangBean>> bean) {
                // An empty reply still ends both spinners so the layout does not stay in its
                // loading state, but it leaves the list and page unchanged.
                if (bean == null || bean.getData() == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The spinner to end is chosen from the limit just sent; 10 occurs only after
                // initData or a refresh.
                if (10 == page) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();

                }
                // Each reply holds every row up to the limit, so the list is replaced rather than
                // appended to; for example, after limits 10 and 20, the second reply's 20 rows
                // replace the first 10.
                listBeans.clear();
                listBeans.addAll(bean.getData());
                adapter.notifyDataSetChanged();
                // The next load-more will ask for 10 more rows than this request did.
                page += 10;

            }

            @Override
            public void onError(Response<JsonBean<List<PaiHangBean>>> response) {
                // A failure leaves page unchanged, so the next load-more asks for the same limit
                // again.
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


}
