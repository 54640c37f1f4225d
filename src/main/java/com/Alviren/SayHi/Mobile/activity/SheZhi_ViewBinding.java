/*
 * Connects the SheZhi activity's layout to its fields and click handler. The constructor looks up
 * one Switch and six clickable views under the source view. It stores the Switch on the activity
 * and gives each clickable view a debouncing listener that passes the clicked view to
 * target.onClick, so one handler serves all six. unbind reverses this once: it clears the Switch
 * field and every listener and reference, so the view tree no longer points back at the activity.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class SheZhi_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected and rejected.
   */
  private SheZhi target;

  /**
   * The six view fields are kept only so unbind can remove the listeners attached to them.
   */
  private View backView;

  private View zhanghuView;

  private View qingshaonianView;

  private View heimingdanView;

  private View zhuxiaoView;

  private View tuichuView;

  public SheZhi_ViewBinding(SheZhi target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SheZhi_ViewBinding(final SheZhi target, View source) {
    this.target = target;

    View view;
    target.status_default = Utils.findRequiredViewAsType(source, R.id.status_default, "field 'status_default'", Switch.class);
    // Each lookup throws if the id is absent, so a layout missing any of these six views fails at
    // bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhanghu, "method 'onClick'");
    zhanghuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qingshaonian, "method 'onClick'");
    qingshaonianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.heimingdan, "method 'onClick'");
    heimingdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuxiao, "method 'onClick'");
    zhuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuichu, "method 'onClick'");
    tuichuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SheZhi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_default = null;

    // Detaching each listener drops the anonymous class's hold on the target activity.
    backView.setOnClickListener(null);
    backView = null;
    zhanghuView.setOnClickListener(null);
    zhanghuView = null;
    qingshaonianView.setOnClickListener(null);
    qingshaonianView = null;
    heimingdanView.setOnClickListener(null);
    heimingdanView = null;
    zhuxiaoView.setOnClickListener(null);
    zhuxiaoView = null;
    tuichuView.setOnClickListener(null);
    tuichuView = null;
  }
}
