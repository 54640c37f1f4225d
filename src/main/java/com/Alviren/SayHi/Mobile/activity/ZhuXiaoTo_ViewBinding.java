/*
 * Finds the ZhuXiaoTo screen's views, stores them in the activity's fields, and sends their clicks
 * back to the activity. The constructor does the lookups and attaches the listeners. It keeps each
 * clicked view in its own field so that unbind can detach that view's listener. unbind reverses
 * the binding once: it clears the activity's fields and listeners, and calling it again throws.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class ZhuXiaoTo_ViewBinding implements Unbinder {
  private ZhuXiaoTo target;

  private View tijiaoView;

  private View yanzhengmaView;

  private View backView;

  public ZhuXiaoTo_ViewBinding(ZhuXiaoTo target) {
    // The search root is the window's decor view, so the layout must already be set on the
    // activity or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ZhuXiaoTo_ViewBinding(final ZhuXiaoTo target, View source) {
    this.target = target;

    View view;
    target.phoneedit = Utils.findRequiredViewAsType(source, R.id.phoneedit, "field 'phoneedit'", TextView.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
    // A missing id makes findRequiredView throw IllegalStateException quoting this description, so
    // a layout without tijiao fails at bind time instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onClick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", Button.class);
    tijiaoView = view;
    // The debouncing listener drops clicks that arrive before its re-enable step runs on the main
    // thread, so a quick double tap reaches onClick once. All three views share the one onClick,
    // which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yanzhengma, "field 'iv_yanzhengma' and method 'onClick'");
    target.iv_yanzhengma = Utils.castView(view, R.id.iv_yanzhengma, "field 'iv_yanzhengma'", TextView.class);
    yanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZhuXiaoTo target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneedit = null;
    target.pass = null;
    target.tijiao = null;
    target.iv_yanzhengma = null;

    // Removing the listener drops its captured reference to the activity, so the view no longer
    // keeps the old activity reachable.
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
    yanzhengmaView.setOnClickListener(null);
    yanzhengmaView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
