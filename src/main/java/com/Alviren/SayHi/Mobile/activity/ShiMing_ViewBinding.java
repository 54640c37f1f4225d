/*
 * Attaches ShiMing's agreement TextView and the two EditTexts that are read on submit, and sends
 * clicks on the back and submit views to the activity's onClick. unbind clears those fields and
 * listeners. A second call throws because the target is already null.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class ShiMing_ViewBinding implements Unbinder {
  private ShiMing target;

  private View backView;

  private View tijiaoView;

  public ShiMing_ViewBinding(ShiMing target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShiMing_ViewBinding(final ShiMing target, View source) {
    this.target = target;

    View view;
    // Every lookup throws when the id is missing or of the wrong type, so layout changes surface
    // as soon as the activity binds.
    target.gouxuan = Utils.findRequiredViewAsType(source, R.id.gouxuan, "field 'gouxuan'", TextView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", EditText.class);
    target.idCardNumber = Utils.findRequiredViewAsType(source, R.id.idCardNumber, "field 'idCardNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tijiao, "method 'onClick'");
    tijiaoView = view;
    // Clicks go through a debouncing listener, which drops clicks arriving in quick succession
    // instead of posting the start request for each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShiMing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gouxuan = null;
    target.realName = null;
    target.idCardNumber = null;

    backView.setOnClickListener(null);
    backView = null;
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
  }
}
