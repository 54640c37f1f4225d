/*
 * Searches rooms of every type by name. It uses the same paged room list request as QuanBuFragment
 * but sends no roomType, and it loads the first page as soon as initData runs. Refresh and
 * toSearch restart at page 1, load-more requests pageNum, and a reply is applied only when it
 * answers the latest request. Tapped rows are turned into the row type QuanBuFragment posts, so
 * event code 9014 carries the same type from both fragments.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.SearchFangAdapter;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.Alviren.SayHi.Mobile.bean.RoomListBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchFangJianFragment extends BaseFragment {

    @BindView(R.id.listview)
    GridView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a reply is
     * applied, for example 1 to 2 after the first page.
     */
    private int pageNum = 1;
    /** Counts list requests, so only the reply to the latest one is applied. */
    private int requestSeq;
    private SearchFangAdapter adapter;
    private List<RoomListBean.RowsBean> listBeans = new ArrayList<>();
    /**
     * Null until toSearch runs, so the first load in initData is sent with a null roomName.
     */
    private String roomName;


    public static SearchFangJianFragment newInstance() {
        return new SearchFangJianFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_searchfangjian;
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        View emptyView = mView.findViewById(R.id.not);
        listview.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        super.initData();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The old rows stay visible until the page-1 reply clears them.
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });

        adapter = new SearchFangAdapter(getActivity(), listBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event needs a QuanBuBean.RowsBean, so only roomId, roomPort and roomIp are
                // copied from the search row. Every other field of the new bean keeps its default.
                QuanBuBean.RowsBean bean = new QuanBuBean.RowsBean();
                bean.roomId = listBeans.get(position).roomId;
                bean.roomPort = listBeans.get(position).roomPort;
                bean.roomIp = listBeans.get(position).roomIp;
                EventBus.getDefault().post(new MessageEvent<QuanBuBean.RowsBean>(9014, bean));
            }
        });

        // The first page loads as soon as the fragment sets up, without waiting for a search.
        getData();
    }

    public void toSearch(String name) {
        // Storing the name first matters, because autoRefresh leads to the refresh callback, which
        // calls getData and reads roomName.
        roomName = name;
        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The callback compares this value with requestSeq. A newer refresh or load-more makes
        // this reply stale.
        final int seq = ++requestSeq;
        map.put("pageNum", "" + pageNum);
        map.put("roomName", roomName);

        HttpClient.getInstance().gets("/room/room/list", map, new TradeHttpCallback<JsonBean<RoomListBean>>() {
            @Override
            public void onSuccess(JsonBean<RoomListBean> bean) {
                if (bean == null || bean.getData() == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // A reply to a request that a newer one has replaced is dropped.
                if (seq != requestSeq) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (1 == pageNum) {
                    refreshLayout.finishRefresh();
                    listBeans.clear();
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty later page returns before pageNum++, so the next load-more repeats
                    // the same page number.
                    if (bean.getData().rows.size() == 0) {
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                listBeans.addAll(bean.getData().rows);
                adapter.notifyDataSetChanged();
                // This also runs after an empty first page, so pageNum can be 2 while no rows are
                // shown.
                pageNum++;
            }


            @Override
            public void onError(Response<JsonBean<RoomListBean>> response) {
                super.onError(response);
                // Both indicators are stopped because either kind of request may have failed. The
                // rows and pageNum are left unchanged.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
