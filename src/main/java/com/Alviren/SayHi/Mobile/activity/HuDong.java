/*
 * Shows a paged list of visitor records for the ids passed in the "visitorIdList" extra, with
 * pull-to-refresh and load-more, 20 rows per page. getData sends a GET with pageNum, pageSize and
 * that id list, replaces the list for page 1 or appends to it otherwise, and advances pageNum
 * after each applied page. requestSeq keeps older replies from being applied. Row actions arrive
 * through the adapter's OnNoticeListener: type 0 subscribes to the user and type 1 unsubscribes,
 * both then reloading from page 1, and type 2 opens the user's profile.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.HuDongAdapter;
import com.Alviren.SayHi.Mobile.bean.FangKeBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动
 */
public class HuDong extends BaseActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page to request next; it is reset to 1 on refresh and after a subscribe change, and advances
     * only when a reply is applied.
     */
    private int pageNum = 1;
    /** Incremented for each request, so that only the reply to the latest one is applied. */
    private int requestSeq;
    private List<FangKeBean.RowsBean> listBeans = new ArrayList<>();
    private HuDongAdapter adapter;
    /**
     * Sent unchanged as one query value. It is read once in initData, and getData depends on it.
     */
    private String visitorIdList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hudong;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        View empty = findViewById(R.id.not);
        listview.setEmptyView(empty);
    }

    @Override
    protected void initData() {
        // Read before the listeners are set and before the first getData, which returns early when
        // the value is null or empty.
        visitorIdList = getIntent().getStringExtra("visitorIdList");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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
        adapter = new HuDongAdapter(this, listBeans);
        adapter.setOnNoticeListener(new HuDongAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, FangKeBean.RowsBean rowsBean) {
                // Types other than 0, 1 and 2 do nothing.
                if (type == 0) {
                    JSONObject jsObject = new JSONObject();
                    try {
                        jsObject.put("targetUserId", rowsBean.userId);
                        jsObject.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/subscribe", jsObject, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public void onSuccess(JsonBean<String> data) {
                            // The list is reloaded from page 1 so that each row's follow state
                            // comes from the server.
                            pageNum = 1;
                            getData();
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });

                } else if (1 == type) {
                    JSONObject jsObject = new JSONObject();
                    try {
                        jsObject.put("targetUserId", rowsBean.userId);
                        jsObject.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/unsubscribe", jsObject, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public void onSuccess(JsonBean<String> data) {
                            pageNum = 1;
                            getData();
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });
                } else if (2 == type) {
                    Intent intent = new Intent(HuDong.this, User.class);
                    intent.putExtra("intervieweeAccount", rowsBean.account);
                    intent.putExtra("userId", rowsBean.userId);
                    startActivity(intent);
                }

            }
        });
        listview.setAdapter(adapter);
        getData();
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        // Without ids no request is sent. Both spinners are stopped so that a pull does not hang,
        // and the list stays empty, which shows the 'not' view.
        if (TextUtils.isEmpty(visitorIdList)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "20");
        map.put("visitorIdList", visitorIdList);
        // seq and page are copies made for this request; later calls change the fields but not
        // these copies.
        final int seq = ++requestSeq;
        final int page = pageNum;
        // Unlike HeiMingDan, this sends the parameters with gets as a map of strings rather than
        // posting JSON.
        HttpClient.getInstance().gets("/user/visitor/record", map, new TradeHttpCallback<JsonBean<FangKeBean>>() {
            @Override
            public void onSuccess(JsonBean<FangKeBean> data) {
                // A reply to a request that a newer one has replaced is not applied.
                if (seq != requestSeq) {
                    // Only a stale load-more stops its spinner here; a stale refresh is left for
                    // the newer request to finish.
                    if (page != 1) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (data == null || data.getData() == null || data.getData().rows == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Branches on the current pageNum. For example, a first reply with 20 rows fills
                // the list and makes pageNum 2, so the next load-more asks for page 2.
                if (1 == pageNum) {
                    refreshLayout.finishRefresh();
                    listBeans.clear();
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty later page keeps pageNum, so the next load-more repeats the same
                    // page.
                    if (data.getData().rows.size() == 0) {
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                listBeans.addAll(data.getData().rows);
                adapter.notifyDataSetChanged();
                pageNum++;
            }

            @Override
            public void onError(Response<JsonBean<FangKeBean>> response) {
                super.onError(response);
                // Both spinners are stopped and pageNum is kept, so a retry asks for the same
                // page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
