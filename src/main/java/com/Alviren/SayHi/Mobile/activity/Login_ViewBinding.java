/*
 * Wires the login screen's views into fields of a Login activity and sends taps on six views to
 * its single onClick method, then undoes all of that on unbind. The constructor looks up each view
 * by id under a root view. A view that is both a field and a click target is found once, cast for
 * the field, and kept here so unbind can detach its listener. unbind may run once only; afterwards
 * each bound field on the target holds null.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

/**
 * A non-null target means the bindings are live; unbind sets it to null, and that null is what
 * marks the binding as cleared.
 */
public class Login_ViewBinding implements Unbinder {
  private Login target;

  /**
   * This and the five other ...ClickView fields exist only so unbind can remove the listeners it
   * attached; they are never read anywhere else.
   */
  private View gouxuanClickView;

  private View shouquanClickView;

  private View qitaClickView;

  private View delimgClickView;

  private View weixinClickView;

  private View douyinClickView;

  /**
   * The window's decor view is the search root, so the activity's layout must already be set when
   * this runs, or the required-view lookups fail.
   */
  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the description string names both so
    // that the error raised for a missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.gouxuan, "field 'gouxuan' and method 'onClick'");
    target.gouxuan = Utils.castView(view, R.id.gouxuan, "field 'gouxuan'", TextView.class);
    gouxuanClickView = view;
    // Every listener forwards to Login.onClick, so that method must tell the six sources apart by
    // view id; the debouncing base ignores a tap that arrives before clicks are re-enabled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_shake = Utils.findRequiredViewAsType(source, R.id.ll_shake, "field 'll_shake'", LinearLayout.class);
    target.register_agree = Utils.findRequiredViewAsType(source, R.id.register_agree, "field 'register_agree'", CheckBox.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.phoneedit = Utils.findRequiredViewAsType(source, R.id.phoneedit, "field 'phoneedit'", EditText.class);
    target.myview = Utils.findRequiredViewAsType(source, R.id.myview, "field 'myview'", LinearLayout.class);
    target.myview1 = Utils.findRequiredViewAsType(source, R.id.myview1, "field 'myview1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shouquan, "field 'shouquan' and method 'onClick'");
    target.shouquan = Utils.castView(view, R.id.shouquan, "field 'shouquan'", Button.class);
    shouquanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // qita, delimg, weixin and douyin have no field on Login; they are looked up only to attach
    // the click forwarder.
    view = Utils.findRequiredView(source, R.id.qita, "method 'onClick'");
    qitaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delimg, "method 'onClick'");
    delimgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onClick'");
    weixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.douyin, "method 'onClick'");
    douyinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Login target = this.target;
    // A second call finds the target already null and throws, instead of failing later on views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are detached; from here on, any Login code that reads
    // these fields sees null.
    target.gouxuan = null;
    target.ll_shake = null;
    target.register_agree = null;
    target.phone = null;
    target.phoneedit = null;
    target.myview = null;
    target.myview1 = null;
    target.shouquan = null;
    target.desc = null;

    gouxuanClickView.setOnClickListener(null);
    gouxuanClickView = null;
    shouquanClickView.setOnClickListener(null);
    shouquanClickView = null;
    qitaClickView.setOnClickListener(null);
    qitaClickView = null;
    delimgClickView.setOnClickListener(null);
    delimgClickView = null;
    weixinClickView.setOnClickListener(null);
    weixinClickView = null;
    douyinClickView.setOnClickListener(null);
    douyinClickView = null;
  }
}
