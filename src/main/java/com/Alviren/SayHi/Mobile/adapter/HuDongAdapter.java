/*
 * Lists FangKeBean.RowsBean entries as hudong_item rows in a ListView. Each row shows avatar,
 * nickname, "ID:" plus account, a formatted visitTime, optional dengji and juewei badges, and a
 * huiguan button labelled from friendRelation. Rows are recycled through a ViewHolder stored in
 * the view tag, and everything, including the click handlers, is rebound on each getView. Taps
 * reach the OnNoticeListener as type 2 for the fensiview container, and as 1 or 0 for the button.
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
import com.tencent.qcloud.tuicore.util.DateTimeUtil;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.Date;
import java.util.List;

public class HuDongAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list by reference; all positions index into it.
     */
    private List<FangKeBean.RowsBean> list;

    /**
     * Set before any tap; both handlers call the listener directly.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    private OnNoticeListener onNoticeListener;

    /**
     * type is 2 for a container tap. For a button tap it is 1 when friendRelation is "1" or "4",
     * and 0 otherwise.
     */
    public interface OnNoticeListener{
        void setNoticeListener(int type, FangKeBean.RowsBean mEntity);
    }

    public HuDongAdapter(Context context, List<FangKeBean.RowsBean> data) {
        list = data;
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
        // The id equals the position, so it shifts when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh;
        // Only a missing convertView causes inflation and lookup, including the time view specific
        // to this layout.
        if (convertView == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.hudong_item, parent, false);
            vh.huiguan = view.findViewById(R.id.huiguan);
            vh.img = view.findViewById(R.id.img);
            vh.nickname = view.findViewById(R.id.nickname);
            vh.userid = view.findViewById(R.id.userid);
            vh.juewei = view.findViewById(R.id.juewei);
            vh.dengji = view.findViewById(R.id.dengji);
            vh.time = view.findViewById(R.id.time);
            vh.fensiview = view.findViewById(R.id.fensiview);

            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        // Final so the handlers capture this row's entity. They are replaced on each bind, so
        // reuse never leaks a previous entry.
        final FangKeBean.RowsBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.avatar, vh.img);
        vh.nickname.setText(mEntity.nickname);
        vh.userid.setText("ID:" + mEntity.account);
        // visitTime is treated as seconds and turned into milliseconds for Date. The long literal
        // keeps the product in long arithmetic: 3,000,000 s becomes 3,000,000,000 ms, which is
        // past the int maximum of 2,147,483,647.
        vh.time.setText(DateTimeUtil.getTimeFormatText(new Date(mEntity.visitTime * 1000L)));
        // Both visibility branches matter because recycled rows keep earlier visibility. An empty
        // or null level hides the badge.
        if (!TextUtils.isEmpty(mEntity.level)) {
            vh.dengji.setVisibility(View.VISIBLE);
            SetUiUtil.setDengJi(context, vh.dengji,mEntity.level);
        } else vh.dengji.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mEntity.nobilityId)) {
            vh.juewei.setVisibility(View.VISIBLE);
            SetUiUtil.setJueWei(context, vh.juewei,mEntity.nobilityId);
        } else vh.juewei.setVisibility(View.GONE);

        // The literal-first equals handles a null friendRelation. Codes "1" to "4" have their own
        // labels, and anything else shows the "3" label.
        if ("1".equals(mEntity.friendRelation)) {
            vh.huiguan.setText("\u5df2\u5173\u6ce8");
        } else if ("2".equals(mEntity.friendRelation)) {
            vh.huiguan.setText("\u56de\u5173");
        } else if ("3".equals(mEntity.friendRelation)) {
            vh.huiguan.setText("\u5173\u6ce8");
        }else if("4".equals(mEntity.friendRelation)){
            vh.huiguan.setText("\u4e92\u76f8\u5173\u6ce8");
        } else {
            vh.huiguan.setText("\u5173\u6ce8");
        }

        vh.huiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads friendRelation at tap time. Codes "1" and "4" yield type 1, and all other
                // values, null included, yield 0.
                if ("1".equals(mEntity.friendRelation)||"4".equals(mEntity.friendRelation)){
                    onNoticeListener.setNoticeListener(1,mEntity);
                }else {
                    onNoticeListener.setNoticeListener(0,mEntity);
                }
            }
        });

        vh.fensiview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onNoticeListener.setNoticeListener(2,mEntity);
            }
        });
        return view;
    }

    private class ViewHolder {
        RoundedImageView img;
        TextView nickname, userid, time;
        Button huiguan;
        ImageView juewei;
        ImageView dengji;
        LinearLayout  fensiview;
    }
}
