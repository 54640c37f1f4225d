/*
 * Lists the one-to-one message history with the IM account "SystemMessage" through the Tencent IM
 * SDK, 20 messages per request. lastMsg is the paging cursor: null asks for the first page, and
 * each non-empty page moves it to that page's last message. Pull-to-refresh resets the cursor so
 * the result replaces the list, while load-more keeps it so results are appended. Every callback
 * path stops the refresh and load-more indicators.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.XiTongAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class XiTong extends BaseActivity {
	@BindView(R.id.listview)
	ListView listview;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	private XiTongAdapter adapter;
	/**
	 * Paging cursor; null requests the first page and marks the next result as a replacement
	 * rather than an append.
	 */
	private V2TIMMessage lastMsg = null;
	private List<V2TIMMessage> listBeans = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_xitong;
	}

	@Override
	protected void initView(Bundle savedInstanceState, Bundle view) {
		View topmarge = findViewById(R.id.topview);
		int statusBarHeight = Eyes.getStatusBarHeight(this);
		topmarge.setPadding(0, statusBarHeight, 0, 0);

		View not = findViewById(R.id.not);
		listview.setEmptyView(not);
	}

	@Override
	protected void initData() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Clearing the cursor makes the next success clear listBeans before adding.
				lastMsg = null;
				getData();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				getData();
			}
		});
		adapter = new XiTongAdapter(this, listBeans);
		listview.setAdapter(adapter);

		getData();
	}

	private void getData() {
		V2TIMManager.getMessageManager().getC2CHistoryMessageList("SystemMessage", 20, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
			@Override
			public void onError(int i, String s) {
				// On error the list is left as it was; only the indicators are stopped.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
			}

			@Override
			public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
				if (v2TIMMessages == null) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					return;
				}
				// First page: clears the old items, so refreshing after 40 loaded messages leaves
				// just the new 20.
				if (lastMsg == null) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					listBeans.clear();
				} else {
					refreshLayout.finishLoadMore();
					// An empty later page shows a toast and keeps lastMsg, so the next load-more
					// asks for the same page again.
					if (v2TIMMessages.size() == 0) {
						ToastUtil.initToast("暂无更多数据");
					}
				}
				if (v2TIMMessages.size() > 0) {
					// With 20 results, the message at index 19 becomes the cursor for the next
					// load-more.
					lastMsg = v2TIMMessages.get(v2TIMMessages.size() - 1);
					listBeans.addAll(v2TIMMessages);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@OnClick({R.id.back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}
