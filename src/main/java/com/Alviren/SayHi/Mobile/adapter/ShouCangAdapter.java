/*
 * Adapts ShouCangBean.RowsBean entries to rows built from shoucang_item, loading each entry's icon
 * through GlideUtil and showing its anchor and room heat text. Row views are inflated only when no
 * recycled view is passed in, and their children are cached in a ViewHolder stored in the view's
 * tag. getView rebinds all three fields on every call, so reused rows always show the current
 * entry.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

/**
 * 收藏
 */

public class ShouCangAdapter extends BaseAdapter {
    private List<ShouCangBean.RowsBean> list;
    private Context context;

    public ShouCangAdapter(Context context, List<ShouCangBean.RowsBean> list) {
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
        // Returning the position as the id means ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.shoucang_item, parent, false);
            holder.icon = view.findViewById(R.id.icon);
            holder.anchor = view.findViewById(R.id.anchor);
            holder.hot = view.findViewById(R.id.hot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The entry is read at the same position that getCount bounds, from the list given to the
        // constructor.
        ShouCangBean.RowsBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getIcon(), holder.icon);
        holder.anchor.setText(bean.getAnchor());
        holder.hot.setText(bean.getRoomHot());

        return view;
    }

    private class ViewHolder {
        RoundedImageView icon;
        TextView  anchor;
        TextView  hot;
    }
}
