/*
 * Binds one name string per cell into the xuanze_item layout. The list is shared by reference, so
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
 * Cells of the user picker grid (XuanZeDialogFragment): one name each.
 */
public class XuanZeUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public XuanZeUserAdapter(Context context, List<String> list) {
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
        // A cell is inflated only when none is recycled; the name is set on every bind, so a
        // reused cell shows the current entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xuanze_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position));
        return convertView;
    }
}
