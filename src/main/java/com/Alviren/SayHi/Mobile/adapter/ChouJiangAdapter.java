/*
 * Lists LuckEmperorBean users as ranked rows in a ListView: avatar through GlideUtil, nickname, a
 * 1-based rank number and a percentage. Row views are reused through a ViewHolder kept in the view
 * tag, and each bound field is rewritten on every call so recycled rows show no stale data.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.LuckEmperorBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.Arith;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

public class ChouJiangAdapter extends BaseAdapter {
    private Context context;
    private List<LuckEmperorBean.LuckEmperorUserDTOSBean> list;

    public ChouJiangAdapter(Context context, List<LuckEmperorBean.LuckEmperorUserDTOSBean> list) {
        super();
        this.list = list;
        this.context = context;
    }

    private class ViewHolder {
        RoundedImageView img;
        TextView nicheng;
        TextView num;
        TextView ratio;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choujiang_item, arg2, false);
            holder.img = convertView.findViewById(R.id.img);
            holder.nicheng = convertView.findViewById(R.id.nicheng);
            holder.num = convertView.findViewById(R.id.num);
            holder.ratio = convertView.findViewById(R.id.ratio);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LuckEmperorBean.LuckEmperorUserDTOSBean mEntity = list.get(position);

        GlideUtil.showImg(context,mEntity.avatr,holder.img);
        holder.nicheng.setText(mEntity.nickname);
        // Rank comes from list order alone: position 0 shows 1, position 4 shows 5.
        holder.num.setText(String.valueOf(position + 1));

        // The first two ranks get their own colors and all others share one; the else branch also
        // resets the color on a recycled row that last showed rank 1 or 2.
        if (position == 0) {
            holder.num.setTextColor(context.getResources().getColor(R.color.color_EF3640));
        } else if (position == 1) {
            holder.num.setTextColor(context.getResources().getColor(R.color.color_F56B36));
        } else {
            holder.num.setTextColor(context.getResources().getColor(R.color.color_EDB03B));
        }
        // ratio is passed as a string to Arith.mul with "100", turning a fraction into a
        // percentage; for example a ratio of "0.25" gives 25 followed by %, with the exact digits
        // set by how Arith.mul formats its result.
        holder.ratio.setText(Arith.mul(mEntity.ratio, "100") + "%");
        return convertView;
    }
}
