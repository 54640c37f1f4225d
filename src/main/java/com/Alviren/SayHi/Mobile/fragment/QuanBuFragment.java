/*
 * Shows the rooms of the type passed to newInstance in a paged grid, with an optional name filter.
 * Pull-to-refresh and toSearch restart at page 1, and load-more asks for pageNum. getData merges
 * each reply into listBeans, which the adapter reads directly. requestSeq lets each callback tell
 * whether its request is still the latest.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.QuanBuAdapter;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.Alviren.SayHi.Mobile.bean.RoomTypeBean;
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

/**
 * Grid of rooms of one room type, loaded page by page from /room/room/list. Tapping a room posts
 * that row on the event bus; MainActivity, which hosts HomeFragment and its tabs, opens the room.
 */
public class QuanBuFragment extends BaseFragment {
    @BindView(R.id.listview)
    GridView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Next page to request. A refresh resets it to 1 and an applied reply advances it; after the
     * first page arrives it is 2, so load-more asks for page 2.
     */
    private int pageNum = 1;
    /** Counts list requests, so only the reply to the latest one is applied. */
    private int requestSeq;
    private QuanBuAdapter adapter;
    /**
     * The adapter was built over this same list, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<QuanBuBean.RowsBean> listBeans = new ArrayList<>();
    private String roomType;
    /**
     * Null until toSearch sets it, and kept for later pages so load-more stays within the same
     * search.
     */
    private String roomName;

    /**
     * initData reads the type back from "data", so the fragment must be created here; otherwise
     * getArguments() is null and initData throws.
     */
    public static QuanBuFragment newInstance(RoomTypeBean.RowsBean data) {
        QuanBuFragment fragment = new QuanBuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quanbu;
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        View emptyView = mView.findViewById(R.id.not);
        listview.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        super.initData();

        roomType = ((RoomTypeBean.RowsBean) getArguments().getSerializable("data")).id;
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The old rows are cleared only when the page-1 reply arrives, so the grid keeps
                // showing them during the request.
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNum already points past the last page loaded, so nothing is reset here.
                getData();
            }
        });

        adapter = new QuanBuAdapter(getActivity(), listBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listBeans directly because the adapter shows that list.
                EventBus.getDefault().post(new MessageEvent<QuanBuBean.RowsBean>(9014, listBeans.get(position)));
            }
        });
    }

    public void toSearch(String name) {
        // The name is stored before autoRefresh, because the refresh callback it triggers resets
        // pageNum and calls getData, which reads roomName.
        roomName = name;
        refreshLayout.autoRefresh();
    }

    public void loadData() {
        // Sends a request only while nothing has been loaded, so a repeated call once rows are
        // shown does nothing.
        if (listBeans.size() == 0) {
            getData();
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Captured before sending. If a refresh (seq 4) starts while a load-more (seq 3) is
        // pending, the seq-3 reply no longer matches requestSeq.
        final int seq = ++requestSeq;
        map.put("pageNum", "" + pageNum);
        map.put("roomName", roomName);
        map.put("roomType", roomType);

        HttpClient.getInstance().gets("/room/room/list", map, new TradeHttpCallback<JsonBean<QuanBuBean>>() {
            @Override
            public void onSuccess(JsonBean<QuanBuBean> bean) {
                // A reply without data stops both indicators and leaves the rows and pageNum
                // unchanged.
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
                    // An empty later page shows a toast and returns before pageNum++, so the next
                    // load-more asks for the same page again.
                    if (bean.getData().rows.size() == 0) {
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                listBeans.addAll(bean.getData().rows);
                adapter.notifyDataSetChanged();
                // This also runs after an empty first page, so pageNum becomes 2 while the grid
                // shows its empty view.
                pageNum++;
            }


            @Override
            public void onError(Response<JsonBean<QuanBuBean>> response) {
                super.onError(response);
                // Both indicators are stopped because a failed request may have come from either a
                // refresh or a load-more; the rows and pageNum stay as they were.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

}
