/*
 * Connects GengHuanPhoneTo's views to its fields and sends taps on tijiao, iv_yanzhengma and back
 * to its onClick. The two-argument constructor looks each view up by id in source and throws if
 * one is missing or of the wrong type, and the one-argument form uses the activity's decor view as
 * source. unbind() undoes this once: it clears the fields and the listeners, and a second call
 * throws IllegalStateException.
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

public class GengHuanPhoneTo_ViewBinding implements Unbinder {
  private GengHuanPhoneTo target;

  /**
   * The three clickable views are kept so that unbind() can detach their listeners.
   */
  private View tijiaoView;

  private View yanzhengmaView;

  private View backView;

  public GengHuanPhoneTo_ViewBinding(GengHuanPhoneTo target) {
    this(target, target.getWindow().getDecorView());
  }

  public GengHuanPhoneTo_ViewBinding(final GengHuanPhoneTo target, View source) {
    this.target = target;

    View view;
    target.phoneedit = Utils.findRequiredViewAsType(source, R.id.phoneedit, "field 'phoneedit'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
    // One lookup serves both the tijiao field and its click listener, so the view is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onClick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", Button.class);
    tijiaoView = view;
    // DebouncingOnClickListener filters rapid repeated taps before it calls onClick, which limits
    // duplicate requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yanzhengma, "field 'iv_yanzhengma' and method 'onClick'");
    target.iv_yanzhengma = Utils.castView(view, R.id.iv_yanzhengma, "field 'iv_yanzhengma'", TextView.class);
    yanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // back has no field in the activity, only this click listener.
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
    GengHuanPhoneTo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail at the check above instead of touching
    // views that are already cleared.
    this.target = null;

    target.phoneedit = null;
    target.pass = null;
    target.tijiao = null;
    target.iv_yanzhengma = null;

    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
    yanzhengmaView.setOnClickListener(null);
    yanzhengmaView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
