/*
 * Binds PaiHangBean rows to the paihang_item layout, one row per entry. The shown rank is the list
 * index plus one, so the caller's list order is the ranking order. The list is held by reference,
 * so edits to it show only after the adapter is told to refresh.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.PaiHangBean;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

/**
 * 排行榜: rank (position + 1), avatar, nickname, level and the counted value.
 */
public class PaiHangAdapter extends BaseAdapter {
    private Context context;
    private List<PaiHangBean> list;

    public PaiHangAdapter(Context context, List<PaiHangBean> list) {
        this.context = context;
        this.list = list;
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
        // The id is just the index, so it names a different row after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view in it is set again below, so nothing from
        // the earlier row stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paihang_item, parent, false);
        }
        PaiHangBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.num)).setText(String.valueOf(position + 1));
        // GlideUtil loads the avatar into the row's image view.
        GlideUtil.showImg(context, bean.avatar, (ImageView) convertView.findViewById(R.id.img));
        ((TextView) convertView.findViewById(R.id.nickname)).setText(bean.nickname);
        // SetUiUtil picks the level badge for the row's level string.
        SetUiUtil.setDengJi(context, (ImageView) convertView.findViewById(R.id.dengji), bean.level);
        ((TextView) convertView.findViewById(R.id.value)).setText(bean.value);
        return convertView;
    }
}
