/*
 * Looks up the grid and refresh layout by id in the search fragment's inflated layout and assigns
 * them to its fields, then clears them on unbind. Construction fails if either view is absent or
 * has another type.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchFangJianFragment_ViewBinding implements Unbinder {
    private SearchFangJianFragment target;

    public SearchFangJianFragment_ViewBinding(SearchFangJianFragment target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", GridView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SearchFangJianFragment target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.refreshLayout = null;
    }
}
