/*
 * Binds XiTong's listview and refreshLayout fields and routes back-button taps to XiTong.onClick
 * through ButterKnife's debouncing listener. The back view is kept only so unbind can remove its
 * listener, and unbind nulls both fields; calling unbind a second time throws
 * IllegalStateException.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiTong_ViewBinding implements Unbinder {
  private XiTong target;

  private View backView;

  public XiTong_ViewBinding(XiTong target) {
    // Uses the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public XiTong_ViewBinding(final XiTong target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back view has only a click handler and no field in XiTong, so it is found without a type
    // cast.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    XiTong target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
