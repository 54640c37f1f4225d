/*
 * Shows LiWuBean items as rows from user_item, each with an image loaded from giftImg through
 * GlideUtil and a count text taken from quantity. Rows are inflated only when no recycled view is
 * supplied, and their two child views are cached in a ViewHolder held in the view's tag.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.LiWuBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private List<LiWuBean> list;
    private Context context;

    public UserAdapter(Context context, List<LiWuBean> list) {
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
        // The position is used as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
            holder.img = view.findViewById(R.id.img);

            holder.num = view.findViewById(R.id.num);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LiWuBean bean = list.get(position);
        GlideUtil.showImg(context,bean.giftImg,holder.img);
        // Both fields are rebound on every call, so a reused row never keeps the earlier item's
        // image or count.
        holder.num.setText(bean.quantity);
        return view;
    }

    private class ViewHolder {
        RoundedImageView img;
        TextView num;
    }
}
