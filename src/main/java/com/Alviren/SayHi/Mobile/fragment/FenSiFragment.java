/*
 * Shows the user's fans from "/user/friend/getMyFans", with an optional nickname search,
 * pull-to-refresh, load-more, and per-row follow, unfollow or open-profile actions. Here pageNum
 * is sent as the page size. Each load asks for the first pageNum rows, replaces the whole list
 * with them, and then triples pageNum. Refresh, search and follow changes reset it to 20. A reply
 * that arrives while pageNum is 20 acts as a refresh and updates the total heading. nickname is
 * set only by the search button and filters every later request.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.adapter.FenSiAdapter;
import com.Alviren.SayHi.Mobile.bean.FenSiBean;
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

public class FenSiFragment extends BaseFragment {

    /**
     * Puts type in the arguments Bundle under "type".
     */
    public static FenSiFragment newInstance(int type) {
        FenSiFragment fragment = new FenSiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.sousuotext)
    TextView sousuotext;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.total)
    TextView total;
    /**
     * Not a page index: it is the number of rows requested, 20 on a fresh load and tripled after
     * each applied reply.
     */
    private int pageNum = 20;
    private FenSiAdapter adapter;
    private List<FenSiBean.RowsBean> listBeans = new ArrayList<>();
    /**
     * Filter sent with each request while it is non-empty. It keeps its value across refreshes
     * until the search button sets it again.
     */
    private String nickname;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        View empty = view.findViewById(R.id.not);
        listview.setEmptyView(empty);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reveals the search button once the field holds text; this watcher never hides it
                // again.
                if (editable.length() > 0) {
                    sousuotext.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to 20 rows, which getData's reply treats as a refresh.
                pageNum = 20;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Sends the current, already enlarged size, so load-more refetches from the first
                // row with more rows.
                getData();
            }
        });

        adapter = new FenSiAdapter(getActivity(), listBeans);
        adapter.setOnNoticeListener(new FenSiAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, FenSiBean.RowsBean bean) {
                // Row action codes from the adapter: 0 follows, 1 unfollows, 2 opens the User
                // screen.
                if (type == 0) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("targetUserId", bean.userId);
                        params.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/subscribe", params, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public void onSuccess(JsonBean<String> model) {
                            // Reloads at the base size so the row's follow state comes from the
                            // server.
                            pageNum = 20;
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
                            pageNum = 20;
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

    @OnClick(R.id.sousuotext)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sousuotext) {
            // Takes the field's text as the filter and reloads at the base size. Empty text drops
            // the filter from the next requests.
            nickname = search.getText().toString();
            pageNum = 20;
            getData();
        }
    }

    private void getData() {
        JSONObject params = new JSONObject();
        try {
            // The size goes out as a string. No page index is sent, so every reply starts at the
            // first row.
            params.put("pageSize", pageNum + "");
            params.put("userId", UserUtil.getUserBean().getUserId());
            // The nickname key is added only when the filter is non-empty.
            if (!TextUtils.isEmpty(nickname)) {
                params.put("nickname", nickname);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().posts("/user/friend/getMyFans", params, new TradeHttpCallback<JsonBean<FenSiBean>>() {
            @Override
            public void onSuccess(JsonBean<FenSiBean> model) {
                // A missing reply or payload ends both indicators; the list and pageNum stay
                // unchanged.
                if (model == null || model.getData() == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // A size of 20 marks a fresh load, so the heading is filled with the server's
                // total count.
                if (20 == pageNum) {
                    refreshLayout.finishRefresh();
                    total.setText("我的粉丝（" + model.getData().total + "人）");
                } else {
                    refreshLayout.finishLoadMore();
                    // For a larger size, an empty rows list ends the load without touching the
                    // list or pageNum.
                    if (model.getData().rows.size() == 0) {
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                // Clear then add: the reply already holds every row up to the requested size, so
                // the list is replaced, not appended.
                listBeans.clear();
                listBeans.addAll(model.getData().rows);
                adapter.notifyDataSetChanged();
                // Triples pageNum, because pageNum += 2 × pageNum: 20 becomes 60, then 180.
                pageNum += pageNum + pageNum;
            }

            @Override
            public void onError(Response<JsonBean<FenSiBean>> response) {
                super.onError(response);
                // Both indicators are ended because the failed call may have come from either
                // refresh or load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fensi;
    }
}
