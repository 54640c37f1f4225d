/*
 * Lists visitor records from "/user/visitor/record" in pages of 20, with pull-to-refresh and
 * load-more, and lets each row follow, unfollow or open a user page. getData is the only loader.
 * Refresh and a successful follow or unfollow reset pageNum to 1 and reload, load-more reuses the
 * current pageNum, and each applied page advances it. pageNum, listBeans and requestSeq are shared
 * by all these callbacks. The adapter renders listBeans, so the list is changed in place and then
 * notified.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.adapter.FangKeAdapter;
import com.Alviren.SayHi.Mobile.bean.FangKeBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FangKeFragment extends BaseFragment {

    /**
     * Puts type in the arguments Bundle under "type".
     */
    public static FangKeFragment newInstance(int type) {
        FangKeFragment fragment = new FangKeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Next page to request, starting at 1. A value of 1 also makes the reply clear the list
     * instead of appending to it.
     */
    private int pageNum = 1;
    /** Counts list requests, so only the reply to the latest one is applied. */
    private int requestSeq;
    private FangKeAdapter adapter;
    private List<FangKeBean.RowsBean> listBeans = new ArrayList<>();
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // ListView shows the view with id not whenever the adapter has no rows.
        View empty = view.findViewById(R.id.not);
        listview.setEmptyView(empty);
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes getData's reply replace the list rather than extend
                // it.
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Keeps pageNum, which the last applied reply has already moved on to the next
                // page.
                getData();
            }
        });

        adapter = new FangKeAdapter(getActivity(), listBeans);
        adapter.setOnNoticeListener(new FangKeAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, FangKeBean.RowsBean bean) {
                // Row action codes from the adapter: 0 follows, 1 unfollows, 2 opens the User
                // screen for that row.
                if (type == 0) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("targetUserId", bean.userId);
                        // If a put throws, the request is still sent with whatever keys were added
                        // before the failure.
                        params.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/subscribe", params, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public void onSuccess(JsonBean<String> model) {
                            // Reloads from page 1 so the changed follow state of the row comes
                            // from the server.
                            pageNum = 1;
                            getData();
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });
                } else if (1 == type) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("targetUserId", bean.userId);
                        params.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/unsubscribe", params, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public void onSuccess(JsonBean<String> model) {
                            pageNum = 1;
                            getData();
                        }

                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }
                    });

                } else if (2 == type) {
                    // Passes the row's account and userId to User as extras.
                    Intent intent = new Intent(getActivity(), User.class);
                    intent.putExtra("intervieweeAccount", bean.account);
                    intent.putExtra("userId", bean.userId);
                    startActivity(intent);
                }
            }
        });
        listview.setAdapter(adapter);

        getData();

    }

    private void getData() {
        Map<String,String> params = new HashMap<>();
        // Stamps this request, and any later getData call moves requestSeq past it. For example,
        // load-more sends seq 3 and a refresh then sends seq 4. When the seq 3 reply arrives, 3 !=
        // 4, so it is dropped.
        final int seq = ++requestSeq;
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "20");
        HttpClient.getInstance().gets("/user/visitor/record", params, new TradeHttpCallback<JsonBean<FangKeBean>>() {
            @Override
            public void onSuccess(JsonBean<FangKeBean> model) {
                // An empty reply ends both indicators and leaves the list and pageNum as they
                // were. This check runs before the staleness check.
                if (model == null || model.getData() == null || model.getData().rows == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // A reply to a request that a newer one has replaced is dropped.
                if (seq != requestSeq) {
                    // Only the load-more indicator is ended here; the newer request ends the
                    // indicator it started.
                    refreshLayout.finishLoadMore();
                    return;
                }
                // On page 1 the old rows are cleared first, so a refresh replaces the list.
                if (1 == pageNum) {
                    refreshLayout.finishRefresh();
                    listBeans.clear();
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty later page returns before pageNum is advanced, so the next
                    // load-more asks for the same page again.
                    if (model.getData().rows.size() == 0) {
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                listBeans.addAll(model.getData().rows);
                adapter.notifyDataSetChanged();
                // Advances only after rows are applied: a page 1 reply leaves pageNum at 2, and a
                // page 2 reply leaves it at 3.
                pageNum++;
            }

            @Override
            public void onError(Response<JsonBean<FangKeBean>> response) {
                super.onError(response);
                // Both indicators are ended because the failed request may have come from either
                // refresh or load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fangke;
    }
}
