/*
 * Lists the user's collected rooms in a paged grid, loading 20 per page from the collect-list
 * endpoint with an optional room-name filter. Pull-to-refresh and search restart from page 1 and
 * replace the list, while load-more appends the next page. The triggers and the reply handler
 * share pageNum, requestSeq and listBeans, and the handler drops replies that a newer request has
 * replaced. Tapping a room closes the screen and posts its id, port and ip on EventBus.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ShouCangAdapter;
import com.Alviren.SayHi.Mobile.adapter.ShouCangBean;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShouCang extends BaseActivity{


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    GridView listview;
    @BindView(R.id.roomName)
    EditText roomName;
    /**
     * The next page to request. Refresh and search set it to 1, and it advances only after a
     * reply's rows are added.
     */
    private int pageNum=1;
    /** Incremented for each request, so that only the reply to the latest one is applied. */
    private int requestSeq;
    /**
     * The adapter gets this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ShouCangBean.RowsBean> listBeans=new ArrayList<ShouCangBean.RowsBean>();
    private ShouCangAdapter adapter;
    @BindView(R.id.search)
    TextView search;
    private String roomNameStr;//搜索的房间名
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoucang;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this),0,0);
        View viewNot = findViewById(R.id.not);
        // The empty view shows whenever the adapter has no rows, including after a search with no
        // matches.
        listview.setEmptyView(viewNot);

        roomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label set for an empty box makes the button close the screen. Typing alone
                // never reruns the query, which waits for a button press.
                if (TextUtils.isEmpty(s.toString())){
                    search.setText("取消");
                }else {
                    search.setText("搜索");

                }
            }
        });
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                pageNum=1;
                getData();
            }
        });
        // Load-more keeps pageNum where the last successful reply left it, so it asks for the page
        // after the rows already shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //可以继续加载下一页
                getData();
            }
        });
        adapter=new ShouCangAdapter(this,listBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // finish only schedules the close, so listBeans can still be read and the event
                // posted right after it.
                finish();
                QuanBuBean.RowsBean item=new QuanBuBean.RowsBean();
                item.roomId=listBeans.get(i).getRoomId();
                item.roomPort=listBeans.get(i).getRoomPort();
                item.roomIp=listBeans.get(i).getRoomIp();
                // Posts event code 9014 with only roomId, roomPort and roomIp filled, so its
                // subscriber receives this partial RowsBean.
                EventBus.getDefault().post(new MessageEvent<QuanBuBean.RowsBean>(9014,item));


            }
        });
        getData();
    }
    private void  getData(){
       Map<String, String> params=new HashMap<>();
        // seq and page record this request's number and page so the reply can be checked against
        // requestSeq. Example: a load-more for page 3 takes seq 5; a search before its reply sets
        // requestSeq to 6; the page-3 reply sees 5 != 6, ends the load-more spinner and is
        // dropped.
        final int seq=++requestSeq;
        final int page=pageNum;
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "20");
        params.put("roomName", roomNameStr);
        HttpClient.getInstance().gets("/room/room/collectlist", params, new TradeHttpCallback<JsonBean<ShouCangBean>>() {

            @Override
            public void onSuccess(JsonBean<ShouCangBean> shouCangBeanJsonBean) {
                // A reply to a request that a newer one has replaced is not applied.
                if (seq!=requestSeq){
                    if (page!=1){
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A reply with no data ends both spinners and leaves the list and pageNum
                // unchanged.
                if (shouCangBeanJsonBean==null||shouCangBeanJsonBean.getData()==null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (1== pageNum){
                    refreshLayout.finishRefresh();
                    listBeans.clear();
                }else {
                    refreshLayout.finishLoadMore();
                    // An empty later page shows a toast and returns before pageNum++, so the next
                    // load-more asks for the same page again.
                    if (shouCangBeanJsonBean.getData().getRows().size()==0){
                        ToastUtil.initToast("暂无更多");
                        return;
                    }
                }
                listBeans.addAll(shouCangBeanJsonBean.getData().getRows());
                adapter.notifyDataSetChanged();
                pageNum++;
            }

            @Override
            public void onError(Response<JsonBean<ShouCangBean>> response) {
                super.onError(response);
                // Both spinners are stopped because the failed request could have come from either
                // trigger.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
    @OnClick({R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search://搜索
                // The button's own label decides the action, so the text watcher's label switch
                // also works as the mode flag.
                if ("取消".equals(search.getText().toString())) {
                    finish();
                }else {
                    roomNameStr=roomName.getText().toString();
                    pageNum=1;
                    getData();//重新请求数据
                }
                break;

        }
    }

}
