/*
 * Shows one user's profile and gift wall, and lets the viewer follow or unfollow, chat, or open
 * images full screen. initData settles which user to show, then getData asks
 * /user/user/person/info by account if one was passed, or else by id. getLiWu asks
 * /gift/give-gift/wall by id. The profile response is kept in alldata, which the click handlers
 * read to build the follow request, the chat target and the avatar preview. Following or
 * unfollowing reloads the profile through getData so the button label and counts change.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.UserAdapter;
import com.Alviren.SayHi.Mobile.bean.LiWuBean;
import com.Alviren.SayHi.Mobile.pop.UserSetPop;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.GlideUtil;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen for one user. It loads the profile info and the gift wall, and it falls back to
 * the signed-in user when neither a "userId" nor an "intervieweeAccount" extra is given.
 */
public class User extends BaseActivity {
	@BindView(R.id.touxiang)
	RoundedImageView touxiang;
	@BindView(R.id.nicheng)
	TextView nicheng;
	@BindView(R.id.dengji)
	ImageView dengji;
	@BindView(R.id.juewei)
	ImageView juewei;
	@BindView(R.id.userid)
	TextView userid;
	@BindView(R.id.ip)
	TextView ip;
	@BindView(R.id.qianming)
	TextView qianming;
	@BindView(R.id.guanzhu)
	TextView guanzhu;
	@BindView(R.id.fensi)
	TextView fensi;
	@BindView(R.id.guanzhubt)
	Button guanzhubt;
	@BindView(R.id.gridview)
	GridView gridview;

	/**
	 * Id of the user being shown; stays empty after initData when only an account was passed,
	 * until the first profile response fills it in.
	 */
	private String userId;
	/**
	 * When non-empty, the profile is looked up by this account instead of by userId.
	 */
	private String intervieweeAccount;
	private UserAdapter adapter;
	/**
	 * The adapter holds this same list, so gift results are added to it in place and it is never
	 * replaced.
	 */
	private List<LiWuBean> listBeans = new ArrayList<>();
	/**
	 * Latest profile response; null until the first load succeeds, and every click case except
	 * back returns early while it is null.
	 */
	UserBean alldata;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user;
	}

	@Override
	protected void initView(Bundle savedInstanceState, Bundle view) {
		// Pads the top view by the status bar height so the header sits below the status bar.
		View topmarge = findViewById(R.id.topview);
		int statusBarHeight = Eyes.getStatusBarHeight(this);
		topmarge.setPadding(0, statusBarHeight, 0, 0);

		View not = findViewById(R.id.not);
		// The "not" view is shown in place of the grid while the gift list is empty.
		gridview.setEmptyView(not);
	}

	@Override
	protected void initData() {

		intervieweeAccount = getIntent().getStringExtra("intervieweeAccount");
		userId = getIntent().getStringExtra("userId");
		// An empty or missing "userId" becomes the signed-in user's id unless an account is given.
		// With only an account, the gift wall is queried once the profile supplies the user id.
		if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(intervieweeAccount)) {
			userId = UserUtil.getUserBean().getUserId();
		}

		adapter = new UserAdapter(this, listBeans);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes every gift image with the tapped index so Photo can page through them
				// all; tapping the third of five gifts sends position 2 and five URLs.
				List<String> list = new ArrayList<>();
				int size = listBeans.size();
				for (int i = 0; i < size; i++) {
					list.add(listBeans.get(i).giftImg);
				}
				Intent intent = new Intent(User.this, Photo.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// The cast works because ArrayList implements Serializable.
				bundle.putSerializable("list", (Serializable) list);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getData();
		if (!TextUtils.isEmpty(userId)) {
			getLiWu();
		}
	}

	private void getLiWu() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", userId);
		//接口 /gift/give-gift/wall
		HttpClient.getInstance().gets("/gift/give-gift/wall", params, new TradeHttpCallback<JsonBean<List<LiWuBean>>>() {

			@Override
			public void onSuccess(JsonBean<List<LiWuBean>> bean) {
				// Results are only appended, never cleared. getLiWu is called once, from initData or
				// from the first profile result, so the list is filled once.
				listBeans.addAll(bean.getData());
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void getData() {
		Map<String, String> params = new HashMap<>();
		// The account takes precedence: if both extras are set, only intervieweeAccount is sent.
		if (TextUtils.isEmpty(intervieweeAccount)) {
			params.put("intervieweeId", userId);
		} else {
			params.put("intervieweeAccount", intervieweeAccount);
		}
		//接口地址：/user/user/person/info
		HttpClient.getInstance().gets("/user/user/person/info", params, new TradeHttpCallback<JsonBean<UserBean>>() {

			@Override
			public void onSuccess(JsonBean<UserBean> bean) {
				alldata = bean.getData();
				// Only the first response with an empty userId starts the gift wall load; reloads
				// after a follow change find userId already set and skip it.
				if (TextUtils.isEmpty(userId)) {
					userId = alldata.getUserId();
					getLiWu();
				}
				GlideUtil.showImg(User.this, alldata.getAvatar(), touxiang);
				nicheng.setText(alldata.getNickname());
				// An empty signature leaves whatever text qianming already had.
				if (!TextUtils.isEmpty(alldata.getSignature()))
					qianming.setText("签名:" + alldata.getSignature());
				userid.setText("ID:" + alldata.getAccount());
				ip.setText("IP:" + alldata.getIp());
				guanzhu.setText("关注：" + alldata.getFocus());
				fensi.setText("粉丝：" + alldata.getFans());

				// The level and nobility icons are hidden when their value is empty, so no stale
				// icon stays after a reload.
				if (!TextUtils.isEmpty(alldata.getLevel())) {
					dengji.setVisibility(View.VISIBLE);
					SetUiUtil.setDengJi(User.this, dengji, alldata.getLevel());
				} else {
					dengji.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(alldata.getNobilityId())) {
					juewei.setVisibility(View.VISIBLE);
					SetUiUtil.setJueWei(User.this, juewei, alldata.getNobilityId());
				} else {
					juewei.setVisibility(View.GONE);
				}

				// Relation codes 1 to 4 each pick a button label; any other code leaves the label
				// unchanged.
				if ("1".equals(alldata.getFriendRelation()))
					guanzhubt.setText("已关注");
				else if ("2".equals(alldata.getFriendRelation()))
					guanzhubt.setText("回关");
				else if ("3".equals(alldata.getFriendRelation()))
					guanzhubt.setText("关注");
				else if ("4".equals(alldata.getFriendRelation()))
					guanzhubt.setText("互相关注");
			}
		});
	}

	@OnClick({R.id.back, R.id.touxiang, R.id.set, R.id.guanzhubt, R.id.liaotian})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.touxiang:
				// The avatar opens Photo with a one-item list at position 0.
				if (alldata == null || TextUtils.isEmpty(alldata.getAvatar())) return;
				List<String> list = new ArrayList<>();
				list.add(alldata.getAvatar());
				Intent intent = new Intent(User.this, Photo.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				bundle.putSerializable("list", (Serializable) list);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.set:
				if (alldata == null) return;
				UserSetPop userSetPop = new UserSetPop(this, alldata);
				userSetPop.showPopupWindow();
				break;
			case R.id.guanzhubt:
				if (alldata == null) return;
				// Relation codes 1 and 4 send an unsubscribe and every other code sends a
				// subscribe; both bodies carry the target id and the signed-in user's id.
				if ("1".equals(alldata.getFriendRelation()) || "4".equals(alldata.getFriendRelation())) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("targetUserId", alldata.getUserId());
						jsonObject.put("userId", UserUtil.getUserBean().getUserId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//接口地址：/user/friend/unsubscribe
					HttpClient.getInstance().posts("/user/friend/unsubscribe", jsonObject, new TradeHttpCallback<JsonBean<String>>() {
						@Override
						public boolean showLoadingDialog() {
							return true;
						}

						@Override
						public void onSuccess(JsonBean<String> bean) {
							// Reloads the profile so the new relation code updates the button
							// label and the follower counts.
							User.this.getData();
						}
					});
				} else {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("targetUserId", alldata.getUserId());
						jsonObject.put("userId", UserUtil.getUserBean().getUserId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//接口地址：/user/friend/subscribe
					HttpClient.getInstance().posts("/user/friend/subscribe", jsonObject, new TradeHttpCallback<JsonBean<String>>() {
						@Override
						public boolean showLoadingDialog() {
							return true;
						}

						@Override
						public void onSuccess(JsonBean<String> bean) {
							User.this.getData();
						}
					});
				}
				break;
			case R.id.liaotian:
				if (alldata == null) return;
				// Relation code 5 stops the chat with a toast before a conversation is opened.
				if ("5".equals(alldata.getFriendRelation())) {
					ToastUtil.initToast("您已被对方拉黑！");
					return;
				}
				// Compares the signed-in user's id with the profile id to stop a chat with
				// oneself.
				if (UserUtil.getUserBean().getUserId().equals(alldata.getUserId())) {
					ToastUtil.initToast("不能和自己聊天！");
					return;
				}
				ConversationInfo conversationInfo = new ConversationInfo();
				// The conversation is keyed by the profile's user id and titled with its nickname.
				conversationInfo.setId(alldata.getUserId());
				conversationInfo.setTitle(alldata.getNickname());
				TUIConversationUtils.startChatActivity(conversationInfo);
				break;
		}
	}
}
