/*
 * Renders live-chat messages from ChatBean items through BaseQuickAdapter with the item_live_chat
 * layout. The message type picks the background and text format, an optional level badge is drawn
 * by SetUiUtil, and tapping a message opens the User activity for its sender when a user id is
 * present.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChatListAdapter extends BaseQuickAdapter<ChatBean, BaseViewHolder> {
	
	private Context mContext;

	public ChatListAdapter(Context context, List<ChatBean> data) {
		super(R.layout.item_live_chat, data);
		mContext = context;
	}
	@Override
	protected void convert(BaseViewHolder helper, final ChatBean item) {
		// Reset first by hiding the badge, dropping the old click listener and restoring white
		// text, because recycled rows keep whatever a previous message set.
		helper.setGone(R.id.dengji,false);
		helper.setOnClickListener(R.id.ll_mss,null);
		helper.setTextColor(R.id.tv_chat,mContext.getResources().getColor(R.color.white));
		// Types 1 and 2 are plain text on a transparent background, 3 uses a drawable background
		// and a full-width colon, and -1 shows the text alone in color_00F0FF; any other type
		// leaves the previous row's text and background in place.
		if(1 == item.getType()){
			helper.setBackgroundRes(R.id.ll_mss,R.color.transparent);
			helper.setText(R.id.tv_chat,item.getNickName() + " " + item.getText());
		}else if(2 == item.getType()){
			helper.setBackgroundRes(R.id.ll_mss,R.color.transparent);
			helper.setText(R.id.tv_chat,item.getNickName() + " 送出 " + item.getText());
		}else if(3 == item.getType()){
			helper.setBackgroundRes(R.id.ll_mss,R.drawable.r_baitou6);
			helper.setText(R.id.tv_chat,item.getNickName()+"："+item.getText());
		}else if(-1 == item.getType()){
			helper.setBackgroundRes(R.id.ll_mss,R.drawable.r_baitou6);
			helper.setText(R.id.tv_chat,item.getText());
			helper.setTextColor(R.id.tv_chat,mContext.getResources().getColor(R.color.color_00F0FF));
		}

		if(!TextUtils.isEmpty(item.getLevel())){
			helper.setGone(R.id.dengji,true);
			ImageView dengji = helper.getView(R.id.dengji);
			SetUiUtil.setDengJi(mContext,dengji,item.getLevel());
		}
		helper.setOnClickListener(R.id.ll_mss, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(item.getUserId())){
					Intent intent = new Intent(mContext, User.class);
					intent.putExtra("userId", item.getUserId());
					mContext.startActivity(intent);
				}
			}
		});
	}
}
