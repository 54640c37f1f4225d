/*
 * Connects HeiMingDan's list and refresh layout to its fields and sends taps on back to its
 * onClick. A lookup throws if its view is missing or of the wrong type; unbind() clears the fields
 * and the listener and throws if it is called a second time.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HeiMingDan_ViewBinding implements Unbinder {
  private HeiMingDan target;

  /**
   * Kept only so that unbind() can detach the back listener.
   */
  private View backView;

  public HeiMingDan_ViewBinding(HeiMingDan target) {
    // Without an explicit root, the views are looked up in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HeiMingDan_ViewBinding(final HeiMingDan target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HeiMingDan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() fail at the check above.
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
