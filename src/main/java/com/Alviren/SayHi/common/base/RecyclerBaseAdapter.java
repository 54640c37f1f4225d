/*
 * Generic RecyclerView adapter that owns a list and passes view holder creation and binding to two
 * abstract methods. Within this class the list changes only in clear and addList, and each of them
 * refreshes the whole adapter. getList exposes the same list, so direct edits need their own
 * notify call. The click listener is only stored here; subclasses decide when to invoke it.
 */
package com.alviren.sayhi.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, with an item click listener that subclasses call.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    protected final Context mContext;
    protected final LayoutInflater inflater;
    protected final List<T> list = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public RecyclerBaseAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    protected abstract RecyclerView.ViewHolder loadOnCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void loadOnBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return loadOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        loadOnBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addList(List<T> items) {
        // A null batch adds nothing but still triggers a full refresh; new items are appended
        // after the current ones.
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }
}
