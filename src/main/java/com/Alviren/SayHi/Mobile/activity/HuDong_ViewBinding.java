/*
 * Connects HuDong's list and refresh layout to its fields and sends taps on back to its onClick
 * through a debouncing listener. A missing or wrongly typed view makes the lookup throw; unbind()
 * nulls the fields, detaches the listener and throws on a second call.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HuDong_ViewBinding implements Unbinder {
  private HuDong target;

  private View backView;

  public HuDong_ViewBinding(HuDong target) {
    // Uses the decor view as the root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  public HuDong_ViewBinding(final HuDong target, View source) {
    this.target = target;

    View view;
    // Both lookups must succeed before the back listener is set, or the constructor throws.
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
    HuDong target = this.target;
    // After the first unbind() target is null, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
