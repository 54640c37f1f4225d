package com.ypx.imagepicker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.List;

/**
 * Stand-in for ImagePicker's PickerItemAdapter (the library is not served): the picker grid's
 * cells, made by the UI provider and filled by the presenter.
 */
public class PickerItemAdapter extends BaseAdapter {

    /**
     * Extends BaseAdapter to feed a GridView, unlike the library's PickerItemAdapter, which is a
     * RecyclerView adapter.
     */
    private final List<ImageItem> items;
    private final IPickerPresenter presenter;
    private final PickerUiProvider provider;
    private final int cellSize;

    public PickerItemAdapter(List<ImageItem> items, IPickerPresenter presenter, PickerUiProvider provider, int cellSize) {
        this.items = items;
        this.presenter = presenter;
        this.provider = provider;
        this.cellSize = cellSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickerItemView view = convertView instanceof PickerItemView ? (PickerItemView) convertView
                : provider.getItemView(parent.getContext());
        view.bindData(items.get(position), presenter, cellSize);
        return view;
    }
}
