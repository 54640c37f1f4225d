/*
 * Binds the title, desc and quxiao views of an AllDialog to its fields and sends taps on quxiao
 * and ok to AllDialog.onClick. unbind detaches the listeners, nulls the fields and can succeed
 * only once per binding.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class AllDialog_ViewBinding implements Unbinder {
  private AllDialog target;

  private View quxiaoView;

  private View okView;

  public AllDialog_ViewBinding(AllDialog target) {
    // Views are looked up in the dialog window's decor view, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AllDialog_ViewBinding(final AllDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // quxiao is both a field and a click target, while ok only receives a listener and is kept in
    // okView for unbind.
    view = Utils.findRequiredView(source, R.id.quxiao, "field 'quxiao' and method 'onClick'");
    target.quxiao = Utils.castView(view, R.id.quxiao, "field 'quxiao'", TextView.class);
    quxiaoView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.quxiao = null;

    quxiaoView.setOnClickListener(null);
    quxiaoView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
