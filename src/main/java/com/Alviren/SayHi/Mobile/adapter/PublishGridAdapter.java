/*
 * Shows the chosen image paths as grid cells, plus one trailing "+" cell while fewer than maxNum
 * are chosen. getCount, getItem and getView all treat position == list.size() as that "+" cell.
 * The list is shared by reference with the caller, who adds or removes paths and then refreshes
 * the grid.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.utils.GlideUtil;

import java.util.List;

/**
 * Grid of chosen images; while fewer than maxNum are chosen, one more cell (at position
 * list.size()) is the "+" that adds one.
 */
public class PublishGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * The cap defaults to 9 unless setMaxNum changes it.
     */
    private int maxNum = 9;

    public PublishGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Lowering the cap below the current count hides the "+" cell but keeps every chosen image.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        // With maxNum 9 and 3 images the grid has 4 cells, and cell 3 is "+". With 9 images it has
        // 9 cells and no "+".
        return list.size() < maxNum ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The "+" cell has no path, so callers get null for it.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_grid_item, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.img);
        View add = convertView.findViewById(R.id.add);
        boolean isAdd = position == list.size();
        // Both visibilities are set on every bind, because a recycled cell may have been the "+"
        // cell or an image cell before.
        add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        img.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            GlideUtil.showImg(context, list.get(position), img);
        }
        return convertView;
    }
}
