/*
 * Fills the quanbu_item cell layout with each room's icon, name and heat from a list of
 * QuanBuBean.RowsBean. Views are looked up once per inflated cell and kept in a ViewHolder set as
 * the view's tag. Recycled cells skip the lookups and only rebind the three values.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

/**
 * 分类房间: room cells of QuanBuFragment's grid. The list is kept by reference.
 */
public class QuanBuAdapter extends BaseAdapter {
    /**
     * The wildcard type lets the subclass pass a list of RoomListBean.RowsBean, which extends
     * QuanBuBean.RowsBean.
     */
    private List<? extends QuanBuBean.RowsBean> list;
    private Context context;

    public QuanBuAdapter(Context context, List<? extends QuanBuBean.RowsBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its holder stored with setTag. A recycled cell gets its
        // holder back from getTag, so the tag must always be a ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.quanbu_item, parent, false);
            holder.icon = view.findViewById(R.id.icon);
            holder.name = view.findViewById(R.id.name);
            holder.hot = view.findViewById(R.id.hot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        QuanBuBean.RowsBean bean = list.get(position);
        GlideUtil.showImg(context, bean.icon, holder.icon);
        holder.name.setText(bean.roomName);
        holder.hot.setText(bean.roomHot);
        return view;
    }

    /**
     * Caches the cell's three child views so findViewById runs only when a cell is first inflated.
     */
    private class ViewHolder {
        RoundedImageView icon;
        TextView name;
        TextView hot;
    }
}
