/*
 * Shows visitor rows from FangKeBean.RowsBean in a ListView: avatar, nickname, account id,
 * optional level and nobility badges, and a follow button whose label follows friendRelation. User
 * actions go to OnNoticeListener with an int code: 2 when the fensiview area is tapped, 1 when the
 * button is tapped on an already followed row, 0 otherwise. The adapter never changes
 * friendRelation, so the button label only changes after the listener updates the bean and the
 * list is redrawn.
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
import com.Alviren.SayHi.Mobile.bean.FangKeBean;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

public class FangKeAdapter extends BaseAdapter {
    private Context context;
    private List<FangKeBean.RowsBean> list;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public interface OnNoticeListener{
        void setNoticeListener(int type, FangKeBean.RowsBean mFansBean);
    }
    /**
     * Used in the click handlers without a null check; set it with setOnNoticeListener before rows
     * can be tapped.
     */
    private OnNoticeListener onNoticeListener;
    public FangKeAdapter(Context context, List<FangKeBean.RowsBean> list) {
        super();
        this.list = list;
        this.context = context;
    }
    private class ViewHolder {
        RoundedImageView img;
        TextView nickname;
        TextView userid;
        ImageView dengji;
        ImageView juewei;
        LinearLayout fensiview;
        Button guanzhu;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        FangKeAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new FangKeAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fangke_item, arg2, false);
            holder.guanzhu = convertView.findViewById(R.id.guanzhu);
            holder.img = convertView.findViewById(R.id.img);
            holder.nickname =  convertView.findViewById(R.id.nickname);
            holder.userid =  convertView.findViewById(R.id.userid);
            holder.juewei =  convertView.findViewById(R.id.juewei);
            holder.dengji =  convertView.findViewById(R.id.dengji);
            holder.fensiview =  convertView.findViewById(R.id.fensiview);
            convertView.setTag(holder);
        } else {
            holder = (FangKeAdapter.ViewHolder) convertView.getTag();
        }
        // Final because the click listeners below capture it; each bind installs new listeners,
        // replacing those left by the previous item on a recycled row.
        final FangKeBean.RowsBean mEntity = list.get(position);
        GlideUtil.showImg(context,mEntity.avatar,holder.img);

        holder.nickname.setText(mEntity.nickname);
        // The account field, shown after the ID: prefix, is what the row displays as the user id.
        holder.userid.setText("ID:"+mEntity.account);

        // Each badge is shown or hidden on every bind, so a recycled row never keeps a badge from
        // its previous visitor.
        if (!TextUtils.isEmpty(mEntity.level)) {
            holder.dengji.setVisibility(View.VISIBLE);
            SetUiUtil.setDengJi(context, holder.dengji, mEntity.level);
        } else {
            holder.dengji.setVisibility(View.GONE);
        }
        holder.fensiview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 is sent whatever the follow state is.
                onNoticeListener.setNoticeListener(2,mEntity);
            }
        });

        if (!TextUtils.isEmpty(mEntity.nobilityId)) {
            holder.juewei.setVisibility(View.VISIBLE);
            SetUiUtil.setJueWei(context, holder.juewei, mEntity.nobilityId);
        } else {
            holder.juewei.setVisibility(View.GONE);
        }
        // friendRelation is compared as a string, with the literal on the left, so a null value
        // falls to the default label instead of throwing.
        if("1".equals(mEntity.friendRelation)){
            holder.guanzhu.setText("已关注");
        }else if("2".equals(mEntity.friendRelation)){
            holder.guanzhu.setText("回关");
        }else if("3".equals(mEntity.friendRelation)){
            holder.guanzhu.setText("关注");
        }else if("4".equals(mEntity.friendRelation)){
            holder.guanzhu.setText("互相关注");
        }else{
            // Relation "3" and any unrecognized value get the same label as a user not yet
            // followed.
            holder.guanzhu.setText("关注");
        }

        // The code is chosen from the relation at tap time: for example relation "4" sends 1,
        // while relation "2" sends 0.
        holder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // relations "1" and "4" are already followed
                if("1".equals(mEntity.friendRelation)||"4".equals(mEntity.friendRelation)){
                    onNoticeListener.setNoticeListener(1,mEntity);
                }else{
                    onNoticeListener.setNoticeListener(0,mEntity);
                }

            }
        });
        return convertView;
    }

}
