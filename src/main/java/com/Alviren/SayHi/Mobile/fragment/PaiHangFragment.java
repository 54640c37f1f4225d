/*
 * Shows the ranking list for one room, filtered by a category and a period picked from two popup
 * menus, with pull-to-refresh and load-more. Each request asks for the top `page` entries, and the
 * reply replaces the whole list, so page acts as a growing limit. Refresh resets it to 10, and
 * each successful reply raises it by 10 for the next load-more. Picking a filter changes category
 * or type and then triggers a refresh, which resets the limit through the refresh listener.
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

public class PaiHangFragment extends BaseFragment {


    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.quanbu)
    TextView quanbu;
    @BindView(R.id.typetext)
    TextView typetext;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This is the limit sent to the server, not a page index. When a reply arrives, a value of 10
     * also marks the request as a refresh.
     */
    private int page = 10;
    private PaiHangAdapter adapter;
    private List<PaiHangBean> listBeans = new ArrayList<>();
    /**
     * Starts as ALL; the category menu offers only REWARD and BACKPACK.
     */
    private String category = "ALL";
    private String roomId;
    /**
     * Period filter: DAILY, WEEKLY or MONTHLY.
     */
    private String type = "DAILY";

    /**
     * roomId goes into the arguments and is read back in initData.
     */
    public static PaiHangFragment newInstance(String roomId) {

        Bundle args = new Bundle();
        PaiHangFragment fragment = new PaiHangFragment();
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_paihang;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        // The view with id not is shown in place of the list while the adapter is empty.
        View headView = parentView.findViewById(R.id.not);
        listview.setEmptyView(headView);

    }

    @Override
    public void initData() {
        super.initData();
        roomId = getArguments().getString("roomId");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from a limit of 10.
                page = 10;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps the current limit, which the last success already raised; for
                // example, it is 20 after the first load.
                getData();
            }
        });
        // The adapter is handed listBeans, which getData clears and refills in place rather than
        // replacing.
        adapter = new PaiHangAdapter(getActivity(), listBeans);
        listview.setAdapter(adapter);
        // The first load runs with limit 10 while no refresh is in progress.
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

    private void showTypePopopWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_typemenu, null);
        // Shows the period menu 20 px below typetext. Each item closes the popup, sets the label
        // and type, then refreshes.
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create().showAsDropDown(typetext, 0, 20);
        contentView.findViewById(R.id.renqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                typetext.setText("日");
                type = "DAILY";
                // autoRefresh starts a refresh, and its listener sets the limit back to 10 before
                // loading.
                refreshLayout.autoRefresh();
            }
        });
        contentView.findViewById(R.id.beibao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                typetext.setText("周");
                type = "WEEKLY";
                refreshLayout.autoRefresh();
            }
        });
        contentView.findViewById(R.id.yue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                typetext.setText("月");
                type = "MONTHLY";
                refreshLayout.autoRefresh();
            }
        });
    }


    private void showPopopWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_paihangmenu, null);
        // Shows the category menu 20 px below quanbu; each of its two items works like the period
        // items but sets category.
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create().showAsDropDown(quanbu, 0, 20);
        contentView.findViewById(R.id.renqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                quanbu.setText("人气");
                // Once either item is picked, category does not return to ALL within this
                // fragment.
                category = "REWARD";
                refreshLayout.autoRefresh();
            }
        });
        contentView.findViewById(R.id.beibao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                quanbu.setText("背包");
                category = "BACKPACK";
                refreshLayout.autoRefresh();
            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        // limit is page as text; for example, it is "20" on the first load-more.
        params.put("limit", "" + page);
        params.put("roomId", roomId);
        params.put("type", type);
        HttpClient.getInstance().gets("/ranking/ranking/charms", params, new TradeHttpCallback<JsonBean<List<PaiHangBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<PaiHangBean>> bean) {
                if (bean != null && bean.getData() != null) {
                    // The limit used decides which spinner to stop: 10 means a refresh or the
                    // first load, and anything larger means a load-more. Trace: the first reply
                    // finishes the refresh and sets page to 20. A load-more then sends 20,
                    // finishes loading and sets page to 30.
                    if (10 == page) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // The reply holds the whole top list up to the limit, so it replaces listBeans
                    // instead of being appended.
                    listBeans.clear();
                    listBeans.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    page += 10;
                } else {
                    // With no data, both spinners are stopped, and the list and limit stay as they
                    // were.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Response<JsonBean<List<PaiHangBean>>> response) {
                super.onError(response);
               // Both spinners are stopped, since this path does not know whether a refresh or a
               // load-more started the request.
               refreshLayout.finishRefresh();
               refreshLayout.finishLoadMore();
            }
        });
    }
}
