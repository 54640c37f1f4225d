/*
 * Looks up the listview and refreshLayout views by id in the fragment's inflated layout and
 * assigns them to its fields, then clears those fields on unbind. Construction fails if either
 * view is missing or has another type.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QuanBuFragment_ViewBinding implements Unbinder {
    private QuanBuFragment target;

    public QuanBuFragment_ViewBinding(QuanBuFragment target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", GridView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        QuanBuFragment target = this.target;
        // Unbinding works once: the first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.refreshLayout = null;
    }
}
