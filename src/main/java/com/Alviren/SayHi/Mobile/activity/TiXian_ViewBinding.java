/*
 * Attaches TiXian's six view fields and sends clicks on tijiao, iv_yanzhengma and back to its
 * single onClick, which branches on the view id. A view that is both a field and a click target is
 * found once and then cast, so the field and the listener share the same instance. unbind nulls
 * every field and removes the three listeners, after which the activity's fields must not be used.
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

public class TiXian_ViewBinding implements Unbinder {
  private TiXian target;

  private View tijiaoView;

  private View yanzhengmaView;

  private View backView;

  public TiXian_ViewBinding(TiXian target) {
    this(target, target.getWindow().getDecorView());
  }

  public TiXian_ViewBinding(final TiXian target, View source) {
    this.target = target;

    View view;
    target.phoneedit = Utils.findRequiredViewAsType(source, R.id.phoneedit, "field 'phoneedit'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
    // The description string names both uses, so a missing view reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'onClick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", Button.class);
    tijiaoView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so one quick double tap cannot start two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameedit = Utils.findRequiredViewAsType(source, R.id.nameedit, "field 'nameedit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_yanzhengma, "field 'iv_yanzhengma' and method 'onClick'");
    target.iv_yanzhengma = Utils.castView(view, R.id.iv_yanzhengma, "field 'iv_yanzhengma'", TextView.class);
    yanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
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
    TiXian target = this.target;
    // Clearing target before the rest means a repeated unbind throws rather than touching views
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneedit = null;
    target.pass = null;
    target.tijiao = null;
    target.nameedit = null;
    target.iv_yanzhengma = null;
    target.phone = null;

    // Removing the listeners stops the views from holding a reference back to the activity through
    // target.onClick.
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
    yanzhengmaView.setOnClickListener(null);
    yanzhengmaView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
