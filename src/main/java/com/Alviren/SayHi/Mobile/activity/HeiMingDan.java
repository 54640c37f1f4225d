/*
 * Shows the current user's blacklist as a paged list with pull-to-refresh and load-more, 20 rows
 * per page. getData posts the page number in pageNum, replaces the list for page 1 or appends to
 * it otherwise, and advances pageNum after each applied page. requestSeq ensures that only the
 * reply to the newest request is applied. The adapter reports row actions through
 * OnNoticeListener: type 0 removes the user from the blacklist and reloads from page 1, and any
 * other type opens that user's profile.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.HeiMingDanAdapter;
import com.Alviren.SayHi.Mobile.bean.HeiMingDanBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名單
 */
public class HeiMingDan extends BaseActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private HeiMingDanAdapter adapter;
    /**
     * Page to request next; it starts at 1, is reset to 1 by refresh and after a removal, and
     * advances only when a reply is applied.
     */
    private int pageNum = 1;
    /** Incremented for each request, so that only the reply to the latest one is applied. */
    private int requestSeq;
    /**
     * The same list is passed to the adapter, so changes made here show after
     * notifyDataSetChanged.
     */
    private List<HeiMingDanBean.RowsBean> listBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heimingdan;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        View empty = findViewById(R.id.not);
        // The 'not' view is shown in place of the list while the adapter is empty.
        listview.setEmptyView(empty);
    }

    @Override
    protected void initData() {
        // Refresh resets to page 1; load-more keeps pageNum, which already points past the last
        // applied page.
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
        adapter = new HeiMingDanAdapter(this, listBeans);
        adapter.setOnNoticeListener(new HeiMingDanAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, HeiMingDanBean.RowsBean rowsBean) {
                // On success the whole list is reloaded from page 1 rather than the row being
                // removed locally, so the shown list follows the server.
                if (type == 0) {
                    JSONObject jsObject = new JSONObject();
                    try {
                        jsObject.put("targetUserId", rowsBean.userId);
                        jsObject.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/removeBlacklist", jsObject, new TradeHttpCallback<JsonBean<String>>() {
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

                } else {
                    // Any type other than 0 opens the profile, passing both account and userId.
                    Intent intent = new Intent(HeiMingDan.this, User.class);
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
        JSONObject jsObject = new JSONObject();
        try {
            // pageNum is sent as a string, e.g. "2" once the first page has been applied.
            jsObject.put("pageNum", pageNum + "");
            jsObject.put("pageSize", "20");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both values are captured for this request: seq is compared with requestSeq, and page
        // tells which spinner a stale reply must stop.
        final int seq = ++requestSeq;
        final int page = pageNum;
        HttpClient.getInstance().posts("/user/friend/getMyBlacklist", jsObject, new TradeHttpCallback<JsonBean<HeiMingDanBean>>() {
            @Override
            public void onSuccess(JsonBean<HeiMingDanBean> data) {
                // A reply to a request that a newer one has replaced is not applied.
                if (seq != requestSeq) {
                    // A stale load-more reply still stops the load-more spinner; a stale page-1
                    // reply stops nothing, and the newer request finishes the refresh.
                    if (page != 1) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A reply without rows stops both spinners and leaves the list and pageNum as they
                // were.
                if (data == null || data.getData() == null || data.getData().rows == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Example: after pages 1 and 2 have been applied, pageNum is 3. A refresh sets it
                // to 1, and this reply then clears and refills the list and makes pageNum 2.
                if (1 == pageNum) {
                    refreshLayout.finishRefresh();
                    listBeans.clear();
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty later page shows the toast and leaves pageNum unchanged, so the
                    // next load-more asks for the same page again.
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
            public void onError(Response<JsonBean<HeiMingDanBean>> response) {
                super.onError(response);
                // Both spinners are stopped and pageNum is kept, so a retry asks for the same
                // page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
