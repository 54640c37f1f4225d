/*
 * Binds a FaTouTiaoFragment to its layout. Four views are stored in the fragment's fields, and
 * three clickable views get debounced listeners that all call the fragment's onClick, which
 * switches on the view id. unbind clears the fields and the listeners, and it throws if it is
 * called a second time.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class FaTouTiaoFragment_ViewBinding implements Unbinder {
  private FaTouTiaoFragment target;

  private View viewGuize;

  private View viewTijiao;

  private View viewChongzhi;

  public FaTouTiaoFragment_ViewBinding(final FaTouTiaoFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws at bind time, with the quoted field name in
    // the message.
    target.yijian = Utils.findRequiredViewAsType(source, R.id.yijian, "field 'yijian'", EditText.class);
    target.shengyu = Utils.findRequiredViewAsType(source, R.id.shengyu, "field 'shengyu'", TextView.class);
    target.xiaohao = Utils.findRequiredViewAsType(source, R.id.xiaohao, "field 'xiaohao'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guize, "method 'onClick'");
    viewGuize = view;
    // The debouncer collapses rapid repeated taps on a view, such as the submit button, into one
    // onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tijiao, "method 'onClick'");
    viewTijiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chongzhi, "method 'onClick'");
    viewChongzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FaTouTiaoFragment target = this.target;
    // Guards against a second unbind, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yijian = null;
    target.shengyu = null;
    target.xiaohao = null;
    target.num = null;

    // Each listener captures the fragment, so the listeners are detached before the references are
    // dropped.
    viewGuize.setOnClickListener(null);
    viewGuize = null;
    viewTijiao.setOnClickListener(null);
    viewTijiao = null;
    viewChongzhi.setOnClickListener(null);
    viewChongzhi = null;
  }
}
