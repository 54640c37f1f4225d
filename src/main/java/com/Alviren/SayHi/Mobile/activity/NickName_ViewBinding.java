/*
 * ButterKnife binding for NickName: the constructor assigns the nicheng edit field and the balance
 * text view from the source view, and sends taps on the chongzhi view to onClick through a
 * debouncing listener. unbind clears the fields and the listener, and throws if it has already
 * run.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.widget.EditTextWithDel;

public class NickName_ViewBinding implements Unbinder {
  private NickName target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View chongzhiView;

  public NickName_ViewBinding(NickName target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public NickName_ViewBinding(final NickName target, View source) {
    this.target = target;

    View view;
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", EditTextWithDel.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chongzhi, "method 'onClick'");
    chongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NickName target = this.target;
    // target is set to null below, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicheng = null;
    target.balance = null;

    chongzhiView.setOnClickListener(null);
    chongzhiView = null;
  }
}
