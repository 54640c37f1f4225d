/*
 * Connects a ShouCangDialogFragment to its view. name and shoucang are stored on the target, and
 * one debouncing listener is shared by shoucang and quxiao, so both reach onClick, which tells
 * them apart by id. unbind undoes each step and throws if called twice.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

/**
 * Binds the room name and the favourite button, and sends clicks on shoucang and quxiao to
 * onClick.
 */
public class ShouCangDialogFragment_ViewBinding implements Unbinder {
  private ShouCangDialogFragment target;

  private View shoucangView;

  private View quxiaoView;

  public ShouCangDialogFragment_ViewBinding(final ShouCangDialogFragment target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    shoucangView = Utils.findRequiredView(source, R.id.shoucang, "field 'shoucang' and method 'onClick'");
    // shoucang is both a field and a click target, so the view found once is cast for the field
    // and also kept for the listener.
    target.shoucang = Utils.castView(shoucangView, R.id.shoucang, "field 'shoucang'", TextView.class);
    quxiaoView = Utils.findRequiredView(source, R.id.quxiao, "method 'onClick'");
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    shoucangView.setOnClickListener(listener);
    quxiaoView.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    ShouCangDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.shoucang = null;

    shoucangView.setOnClickListener(null);
    shoucangView = null;
    quxiaoView.setOnClickListener(null);
    quxiaoView = null;
  }
}
