// Stand-in for hongyangAndroid's FlowLayout (not served): the items of a TagFlowLayout and the
// view of each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(T[] datas) {
        this.datas = Arrays.asList(datas);
    }

    int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
