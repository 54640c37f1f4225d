/*
 * Searches for a user by a typed term and shows the single user the server returns. The adapter
 * reports row actions: follow, unfollow, or open that user's screen. toSearch stores the term and
 * starts a refresh; refresh and load-more both send the same unpaged request, whose reply replaces
 * the list. Follow and unfollow post the current user's id and the target's id, then rerun the
 * search so the row is rebuilt from a fresh reply.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.adapter.SearchUserAdapter;
import com.Alviren.SayHi.Mobile.bean.UserListBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private SearchUserAdapter adapter;
    /**
     * Holds at most one user, because each reply clears the list before adding the single result.
     */
    private List<UserListBean> listBeans = new ArrayList<>();
    /**
     * Search term sent as "item". It is null until the first toSearch call.
     */
    private String item;

    public static SearchUserFragment newInstance() {
        return new SearchUserFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_searchuser;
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
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // There are no pages, so load-more repeats the search and replaces the same single
                // row.
                getData();
            }
        });

        adapter = new SearchUserAdapter(getActivity(), listBeans);
        adapter.setOnNoticeListener(new SearchUserAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int action, UserListBean bean) {
                // The adapter sends 0 to subscribe, 1 to unsubscribe and 2 to open the User
                // screen; any other action does nothing.
                if (action == 0) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("targetUserId", bean.userId);
                        jo.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/subscribe", jo, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }

                        @Override
                        public void onSuccess(JsonBean<String> bean) {
                            // Searching again after a successful subscribe rebuilds the row from
                            // the server's current data for that user.
                            getData();
                        }
                    });

                } else if (1 == action) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("targetUserId", bean.userId);
                        jo.put("userId", UserUtil.getUserBean().getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpClient.getInstance().posts("/user/friend/unsubscribe", jo, new TradeHttpCallback<JsonBean<String>>() {
                        @Override
                        public boolean showLoadingDialog() {
                            return true;
                        }

                        @Override
                        public void onSuccess(JsonBean<String> bean) {
                            // The same re-search follows an unsubscribe, so both actions end with
                            // a fresh result.
                            getData();
                        }
                    });

                } else if (2 == action) {
                    Intent intent = new Intent(getActivity(), User.class);
                    // The User screen receives the tapped user's account as "intervieweeAccount"
                    // and their id as "userId".
                    intent.putExtra("intervieweeAccount", bean.account);
                    intent.putExtra("userId", bean.userId);
                    startActivity(intent);
                }
            }
        });
        listview.setAdapter(adapter);
    }

    public void toSearch(String name) {
        item = name;
        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("item", item);
        HttpClient.getInstance().gets("/user/user/search", map, new TradeHttpCallback<JsonBean<UserListBean>>() {
            @Override
            public void onSuccess(final JsonBean<UserListBean> bean) {
                // A reply without data empties the list, so the empty view replaces the previous
                // user instead of leaving it shown.
                if (bean == null || bean.getData() == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                listBeans.clear();
                // The data is one UserListBean, not a list, so the list ends with exactly that
                // entry.
                listBeans.add(bean.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JsonBean<UserListBean>> response) {
                super.onError(response);
                // On failure the indicators stop and the previous result stays on screen.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
