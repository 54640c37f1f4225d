/*
 * Shows HeiMingDanBean.RowsBean entries as heimingdan_item rows with avatar, nickname, "ID:" plus
 * account, and optional dengji and juewei badges. getView reuses recycled rows through a
 * ViewHolder in the view tag, and rebinds data and listeners each time. Taps go to
 * OnNoticeListener with fixed codes: 1 for the fensiview container and 0 for the guanzhu button.
 * The button's text is never set here, so it shows whatever the layout defines.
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
import com.Alviren.SayHi.Mobile.bean.HeiMingDanBean;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

public class HeiMingDanAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, used directly for count, item lookup and binding.
     */
    private List<HeiMingDanBean.RowsBean> list;

    /**
     * Needs to be set before any tap, since the handlers call it without checking.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    private OnNoticeListener onNoticeListener;

    /**
     * type is 1 for a container tap and 0 for a button tap. No value depends on the entity's
     * state.
     */
    public interface OnNoticeListener{
        void setNoticeListener(int type, HeiMingDanBean.RowsBean mEntity);
    }

    public HeiMingDanAdapter(Context context, List<HeiMingDanBean.RowsBean> data) {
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
        // The position serves as the id, so it is only meaningful for the current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh;
        // A new row is inflated and its views looked up only when nothing is being recycled.
        if (convertView == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.heimingdan_item, parent, false);
            vh.guanzhu = view.findViewById(R.id.guanzhu);
            vh.img = view.findViewById(R.id.img);
            vh.nickname = view.findViewById(R.id.nickname);
            vh.userid = view.findViewById(R.id.userid);
            vh.juewei = view.findViewById(R.id.juewei);
            vh.dengji = view.findViewById(R.id.dengji);
            vh.fensiview = view.findViewById(R.id.fensiview);

            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        // Final capture gives each freshly set listener this row's entity, even when the view is
        // recycled.
        final HeiMingDanBean.RowsBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.avatar, vh.img);
        vh.nickname.setText(mEntity.nickname);
        vh.userid.setText("ID:" + mEntity.account);
        // Visibility is set on both paths so a recycled row does not keep a badge from an earlier
        // entry.
        if (!TextUtils.isEmpty(mEntity.level)) {
            vh.dengji.setVisibility(View.VISIBLE);
            SetUiUtil.setDengJi(context, vh.dengji,mEntity.level);
        } else vh.dengji.setVisibility(View.GONE);

        vh.fensiview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(1,mEntity);
            }
        });
        if (!TextUtils.isEmpty(mEntity.nobilityId)) {
            vh.juewei.setVisibility(View.VISIBLE);
            SetUiUtil.setJueWei(context, vh.juewei,mEntity.nobilityId);
        } else vh.juewei.setVisibility(View.GONE);

        // Always sends type 0, unlike the container's type 1.
        vh.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(0,mEntity);
            }
        });
        return view;
    }

    private class ViewHolder {
        RoundedImageView img;
        TextView nickname, userid;
        Button guanzhu;
        ImageView juewei;
        ImageView dengji;
        LinearLayout  fensiview;
    }
}
