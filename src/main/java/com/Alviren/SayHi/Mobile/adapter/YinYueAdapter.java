/*
 * Binds one title string per row into the yinyue_item layout. The list is shared by reference, so
 * the caller refreshes after changing it.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;

import java.util.List;

/**
 * Rows of the music list (YinYueDialogFragment): one title each.
 */
public class YinYueAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public YinYueAdapter(Context context, List<String> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; the title is set on every bind, so a
        // reused row shows the current entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yinyue_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position));
        return convertView;
    }
}
