/*
 * Shows the signed-in user's follow list in a ListView filled from /user/friend/getMySubscribe.
 * pageNum drives paging: a refresh or a follow change resets it to 1, so the reply replaces
 * listBeans; load-more sends the current value and the reply is appended. Each applied reply then
 * advances pageNum. requestSeq stamps every request, so only the latest reply touches the list.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.adapter.GuanZhuAdapter;
import com.Alviren.SayHi.Mobile.bean.GuanZhuBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注: the users the signed-in user follows, 20 per page, with pull-to-refresh, load-more and
 * follow or unfollow on each row.
 */
public class GuanZhuFragment extends BaseFragment {

    public static GuanZhuFragment newInstance(int type) {
        GuanZhuFragment fragment = new GuanZhuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    /** Next page to request; 1 means a fresh load that replaces the list. */
    private int pageNum = 1;
    /** Counts list requests, so only the reply to the latest one is applied. */
    private int requestSeq;
    private GuanZhuAdapter adapter;
    private List<GuanZhuBean.RowsBean> listBeans = new ArrayList<>();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The "not" view shows whenever the adapter has no rows, including before the first reply.
        listview.setEmptyView(view.findViewById(R.id.not));
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the coming reply clear the list instead of appending to it.
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pageNum as the last applied reply left it. For example, after
                // page 1 loads it is 2.
                getData();
            }
        });
        // The adapter holds this same listBeans object, so getData can clear and refill it in
        // place and then call notifyDataSetChanged.
        adapter = new GuanZhuAdapter(getActivity(), listBeans);
        adapter.setOnNoticeListener(new GuanZhuAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, GuanZhuBean.RowsBean bean) {
                // Type 0 follows, 1 unfollows, 2 opens the user's profile.
                if (type == 2) {
                    Intent intent = new Intent(getActivity(), User.class);
                    intent.putExtra("intervieweeAccount", bean.account);
                    intent.putExtra("userId", bean.userId);
                    startActivity(intent);
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("targetUserId", bean.userId);
                    params.put("userId", UserUtil.getUserBean().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any type other than 0 that gets this far unsubscribes.
                String path = type == 0 ? "/user/friend/subscribe" : "/user/friend/unsubscribe";
                HttpClient.getInstance().posts(path, params, new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public void onSuccess(JsonBean<String> model) {
                        // After a follow change, the whole list reloads from page 1 instead of
                        // patching a single row.
                        pageNum = 1;
                        getData();
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
            }
        });
        listview.setAdapter(adapter);
        getData();
    }

    private void getData() {
        JSONObject params = new JSONObject();
        // The stamp is taken before sending. Any later getData raises requestSeq, so this
        // request's reply will then fail the check below.
        final int seq = ++requestSeq;
        try {
            params.put("pageNum", pageNum + "");
            params.put("pageSize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().posts("/user/friend/getMySubscribe", params, new TradeHttpCallback<JsonBean<GuanZhuBean>>() {
            @Override
            public void onSuccess(JsonBean<GuanZhuBean> model) {
                // A reply without rows stops both spinners and leaves the list and pageNum as they
                // were.
                if (model == null || model.getData() == null || model.getData().rows == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // A reply to a request that a newer one has replaced is dropped.
                if (seq != requestSeq) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // pageNum still holds the page that was just requested, because it advances only
                // after a reply is applied. For example, a refresh sent page 1, so here the list
                // is cleared.
                if (1 == pageNum) {
                    refreshLayout.finishRefresh();
                    listBeans.clear();
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty later page means the end of the list. The toast shows and pageNum
                    // is not advanced, so the next load-more asks for the same page again.
                    if (model.getData().rows.size() == 0) {
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                listBeans.addAll(model.getData().rows);
                adapter.notifyDataSetChanged();
                // For example, a refresh that gets 20 rows leaves pageNum at 2, so the next
                // load-more asks for page 2.
                pageNum++;
            }

            @Override
            public void onError(Response<JsonBean<GuanZhuBean>> response) {
                // On failure both spinners stop and pageNum stays as it was, so a retry asks for
                // the same page.
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guanzhu;
    }
}
