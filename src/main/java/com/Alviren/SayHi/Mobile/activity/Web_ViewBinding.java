/*
 * Binds Web's mLinearLayout to the linearLayout view and clears it on unbind; a second unbind
 * throws IllegalStateException because target is already null.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class Web_ViewBinding implements Unbinder {
  private Web target;

  public Web_ViewBinding(Web target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public Web_ViewBinding(Web target, View source) {
    this.target = target;

    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Web target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
  }
}
