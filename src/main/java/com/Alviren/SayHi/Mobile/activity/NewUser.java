/*
 * Shows a paged list of new friend users for the ids passed in the intent, with pull-to-refresh
 * and load-more. initData reads friendUserIds, wires the refresh and load-more listeners and the
 * adapter callbacks, then loads page 1. getData sends a GET to /user/friend/new with pageNum, a
 * page size of 20 and the ids, fills listBeans, which the adapter shares, and advances pageNum.
 * Adapter actions 0 and 1 post a subscribe or unsubscribe and then reload page 1, and action 2
 * opens the User screen; loadSeq makes sure only the newest list response is applied.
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
import com.Alviren.SayHi.Mobile.adapter.NewUserAdapter;
import com.Alviren.SayHi.Mobile.bean.NewUserBean;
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

public class NewUser extends BaseActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Next page to request. Refresh and the follow actions reset it to 1, and it advances only
     * after a current response with items is applied, so a failed, empty or stale load-more asks
     * for the same page again.
     */
    private int pageNum = 1;

    /** Counts list requests, so only the response to the latest one is applied. */
    private int loadSeq = 0;

    private NewUserAdapter adapter;
    /**
     * The adapter holds this same list object, and getData changes it in place before calling
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<NewUserBean> listBeans = new ArrayList<>();
    /**
     * Read from the intent extra; when it is null or empty, getData only stops the indicators and
     * sends no request, so the empty view stays.
     */
    private String friendUserIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newuser;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {
        // Pads the top view by the status bar height so its content sits below the status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        View not = findViewById(R.id.not);//没有数据时显示
        listview.setEmptyView(not);
    }

    @Override
    protected void initData() {
        friendUserIds = getIntent().getStringExtra("friendUserIds");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again at page 1, so the response clears the list before adding
                // rows.
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pageNum, which already points one past the last page applied.
                getData();
            }
        });

        adapter = new NewUserAdapter(NewUser.this, listBeans);
        adapter.setOnNoticeListener(new NewUserAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int positions, NewUserBean bean) {
                // positions is an action code from the adapter, not a row index: 0 subscribes, 1
                // unsubscribes, 2 opens the profile.
                if (0 == positions) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("targetUserId", bean.userId);
                        object.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        // If a put fails, the error is only printed and the request is still sent
                        // with the fields added so far.
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/subscribe", object, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }

                        @Override
                        public void onSuccess(JsonBean<String> data) {
                            // After a successful subscribe the list reloads from page 1, which
                            // drops any pages added by load-more.
                            pageNum = 1;
                            getData();
                        }
                    });

                } else if (1 == positions) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("targetUserId", bean.userId);
                        object.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/unsubscribe", object, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }

                        @Override
                        public void onSuccess(JsonBean<String> data) {
                            pageNum = 1;
                            getData();
                        }
                    });
                } else if (2 == positions) {
                    // Opens the User screen with the item's account and userId as extras.
                    Intent intent = new Intent(NewUser.this, User.class);
                    intent.putExtra("intervieweeAccount", bean.account);
                    intent.putExtra("userId", bean.userId);
                    startActivity(intent);
                }
            }
        });
        listview.setAdapter(adapter);
        // First load, run after the adapter is attached so the response can update it.
        getData();
    }

    private void getData() {
        if (TextUtils.isEmpty(friendUserIds)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        Map<String, String> queryMap = new HashMap<>();
        // The page is captured when the request is sent, because a refresh may change pageNum
        // before this response arrives.
        final int requestedPage = pageNum;
        // Each call takes a new id. For example, a load-more sent as request 3 and a refresh sent
        // as request 4: when request 3 answers, 3 != 4, so it is dropped and only its load-more
        // indicator is closed.
        final int requestId = ++loadSeq;
        queryMap.put("pageNum", "" + requestedPage);
        queryMap.put("pageSize", "20");
        queryMap.put("friendUserIds", friendUserIds);

        HttpClient.getInstance().gets("/user/friend/new", queryMap, new TradeHttpCallback<JsonBean<List<NewUserBean>>>() {

            @Override
            public void onSuccess(JsonBean<List<NewUserBean>> data) {
                // A response to a request that a newer one has replaced is dropped.
                if (requestId != loadSeq) {
                    // A stale load-more still closes its own indicator, because a newer page-1
                    // response only finishes the refresh.
                    if (1 != requestedPage) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A null body or list ends both indicators and leaves the list and pageNum
                // unchanged.
                if (null == data || null == data.getData()) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }

                // Page 1 replaces the list. A later page appends, and an empty later page shows a
                // no-more toast and returns without advancing pageNum.
                if (1 == requestedPage) {
                    refreshLayout.finishRefresh();
                    listBeans.clear();
                } else {
                    refreshLayout.finishLoadMore();
                    if (0 == data.getData().size()) {
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                listBeans.addAll(data.getData());
                adapter.notifyDataSetChanged();
                // For example, a page-2 response with items sets pageNum to 3.
                pageNum = requestedPage + 1;
            }

            @Override
            public void onError(Response<JsonBean<List<NewUserBean>>> response) {
                // pageNum is not changed on error, so the next load-more asks for the same page
                // again.
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
