/*
 * Adapts a list of ChatBean gift entries to cells that show the gift icon loaded through
 * GlideUtil, the gift name and the count. Cells come from the activity's inflater and are reused
 * when the list offers a recycled view, so each field is set again on every bind.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

/**
 * Gifts of a castle animation (GiftUtil.showNewCastalAnimation): icon, name and count.
 */
public class LiWuAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Kept as passed, not copied; getCount and getView read it as it stands at each call.
     */
    private List<ChatBean> list;

    public LiWuAdapter(Activity activity, List<ChatBean> list) {
        this.activity = activity;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.liwu_item, parent, false);
        }
        // The count gets an "x" prefix, so a gift count of 3 shows as "x3".
        ChatBean bean = list.get(position);
        GlideUtil.showImg(activity, bean.getGifticon(), (ImageView) convertView.findViewById(R.id.img));
        ((TextView) convertView.findViewById(R.id.name)).setText(bean.getGiftname());
        ((TextView) convertView.findViewById(R.id.num)).setText("x" + bean.getGiftCount());
        return convertView;
    }
}
