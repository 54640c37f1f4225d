/*
 * Adapts a list of LiWuMenuBean rows, each showing its num and label, and reports taps through
 * OnNoticeListener. The listener is optional: until setOnNoticeListener is called, taps do
 * nothing.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.LiWuMenuBean;

import java.util.List;

/**
 * 送礼数量菜单: each row shows the count and its saying; a tap reports the row's position.
 */
public class LiWuMenuAdapter extends BaseAdapter {
    private Context context;
    private List<LiWuMenuBean> list;
    private OnNoticeListener onNoticeListener;

    public interface OnNoticeListener {
        /**
         * Taps from this adapter always pass 0 as the first argument, then the row position, then
         * that row's num text.
         */
        void setNoticeListener(int acceptOrrefuse, int position, String callback);
    }

    public LiWuMenuAdapter(Context context, List<LiWuMenuBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.liwumenu_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.num)).setText(list.get(position).num);
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).label);
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position and num, not those of the row it was first built for.
        convertView.setOnClickListener(v -> {
            if (onNoticeListener != null) {
                onNoticeListener.setNoticeListener(0, position, list.get(position).num);
            }
        });
        return convertView;
    }
}
