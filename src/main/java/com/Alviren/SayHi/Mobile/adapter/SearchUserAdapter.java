/*
 * Binds UserListBean search results to rows inflated from searchuser_item, caching each row's
 * child views in a ViewHolder kept as the view's tag. Each getView call fills the avatar,
 * nickname, account ID, optional dengji and juewei icons, and a guanzhu button whose label comes
 * from friendRelation. Clicks on fensiview and guanzhu are passed to the OnNoticeListener with an
 * op code and the row's entity, so a listener must be set through setOnNoticeListener before any
 * row is tapped.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.UserListBean;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
    private List<UserListBean> list;
    private Context context;

    /**
     * The op code depends on what was tapped: 2 for fensiview, 1 for guanzhu when friendRelation
     * is "1" or "4", and 0 for any other guanzhu tap.
     */
    public interface OnNoticeListener {
        void setNoticeListener(int op, UserListBean entity);
    }

    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /**
     * The caller's list reference is kept, so later edits to that list appear after
     * notifyDataSetChanged.
     */
    public SearchUserAdapter(Context context, List<UserListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row inflates and looks up its views; a recycled row reuses the holder from
        // its tag, so every field below is reset on each call to avoid showing the previous item's
        // data.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.searchuser_item, parent, false);
            holder.guanzhu = view.findViewById(R.id.guanzhu);
            holder.img = view.findViewById(R.id.img);
            holder.nickname = view.findViewById(R.id.nickname);
            holder.userid = view.findViewById(R.id.userid);
            holder.juewei = view.findViewById(R.id.juewei);
            holder.dengji = view.findViewById(R.id.dengji);
            holder.fensiview = view.findViewById(R.id.fensiview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final  UserListBean mEntity = list.get(position);
        GlideUtil.showImg(context,mEntity.avatar,holder.img);
        holder.nickname.setText(mEntity.nickname);
        holder.userid.setText("ID:"+ mEntity.account);
        // The icon is hidden when level is empty, so a recycled row does not keep the last user's
        // icon; the same rule applies to nobilityId below.
        if(!TextUtils.isEmpty(mEntity.level)){
            holder.dengji.setVisibility(View.VISIBLE);
            SetUiUtil.setDengJi(context,holder.dengji,mEntity.level);
        }else{
            holder.dengji.setVisibility(View.GONE);
        }

        // A fresh listener is attached on every bind, replacing the one from the row's earlier
        // item, so the click reports the current mEntity.
        holder.fensiview.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              onNoticeListener.setNoticeListener(2, mEntity);
          }
        });
        if(!TextUtils.isEmpty(mEntity.nobilityId)){
            holder.juewei.setVisibility(View.VISIBLE);
            SetUiUtil.setJueWei(context,holder.juewei,mEntity.nobilityId);
        }else {
            holder.juewei.setVisibility(View.GONE);
        }
        // The values "1" to "4" each pick a label; "3", null and any other value share the same
        // plain label.
        if ("1".equals(mEntity.friendRelation)) {
            holder.guanzhu.setText("已关注");
        } else if ("2".equals(mEntity.friendRelation)) {
            holder.guanzhu.setText("回关");
        } else if ("3".equals(mEntity.friendRelation)) {
            holder.guanzhu.setText("关注");
        } else if ("4".equals(mEntity.friendRelation)) {
            holder.guanzhu.setText("互相关注");
        } else {
            holder.guanzhu.setText("关注");
        }
        holder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The relation is read when the click happens, and the follow or unfollow action
                // itself is left to the listener.
                if ("1".equals(mEntity.friendRelation) || "4".equals(mEntity.friendRelation)) {
                    onNoticeListener.setNoticeListener(1, mEntity);
                } else {
                    onNoticeListener.setNoticeListener(0, mEntity);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView dengji;
        RoundedImageView img;
        TextView  nickname;
        TextView  userid;
        ImageView juewei;
        Button  guanzhu;
        LinearLayout fensiview;
    }
}
