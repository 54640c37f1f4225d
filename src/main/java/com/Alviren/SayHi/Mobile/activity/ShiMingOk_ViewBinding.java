/*
 * Binds ShiMingOk's icon, text and button fields from the activity's view tree and routes button
 * clicks to onClick. unbind nulls the fields and detaches the listener, and it throws if called a
 * second time.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class ShiMingOk_ViewBinding implements Unbinder {
  private ShiMingOk target;

  private View okView;

  public ShiMingOk_ViewBinding(ShiMingOk target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShiMingOk_ViewBinding(final ShiMingOk target, View source) {
    this.target = target;

    View view;
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The ok view is both a field and a click source. It is looked up once and then cast to
    // Button, which fails at bind time if the layout uses another view type.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShiMingOk target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.text = null;
    target.ok = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
