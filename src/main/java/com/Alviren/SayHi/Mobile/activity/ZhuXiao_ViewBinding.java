/*
 * Connects the ZhuXiao screen's gouxuan field and its back and tijiao clicks to the activity. Both
 * clicks go through debouncing listeners into the single ZhuXiao.onClick, which has to branch on
 * the view id. unbind clears the field and both listeners, and it may run only once.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class ZhuXiao_ViewBinding implements Unbinder {
  private ZhuXiao target;

  private View backView;

  private View tijiaoView;

  public ZhuXiao_ViewBinding(ZhuXiao target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhuXiao_ViewBinding(final ZhuXiao target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a layout
    // mismatch shows up here.
    target.gouxuan = Utils.findRequiredViewAsType(source, R.id.gouxuan, "field 'gouxuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tijiao is looked up only to take a click, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tijiao, "method 'onClick'");
    tijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZhuXiao target = this.target;
    // Calling unbind a second time throws IllegalStateException rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gouxuan = null;

    backView.setOnClickListener(null);
    backView = null;
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
  }
}
