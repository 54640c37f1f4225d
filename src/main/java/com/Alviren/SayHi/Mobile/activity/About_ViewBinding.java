/*
 * Butter Knife binding for About. The constructor looks up four TextViews and four clickable views
 * in a source view and assigns or wires them, and unbind undoes all of it exactly once. Each click
 * listener is a DebouncingOnClickListener that forwards the clicked view to About.onClick, where
 * the view id picks the action.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class About_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; a null value marks the binding as already
   * cleared.
   */
  private About target;

  /**
   * Each clickable view is stored so unbind can remove its listener later.
   */
  private View backView;

  private View xieyi1View;

  private View xieyi3View;

  private View xieyi2View;

  public About_ViewBinding(About target) {
    // Uses the activity's decor view as the search root, so every bound id must exist in that
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public About_ViewBinding(final About target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has another type; the quoted name only
    // labels that error.
    target.app_ver = Utils.findRequiredViewAsType(source, R.id.app_ver, "field 'app_ver'", TextView.class);
    target.kefu = Utils.findRequiredViewAsType(source, R.id.kefu, "field 'kefu'", TextView.class);
    target.banquan = Utils.findRequiredViewAsType(source, R.id.banquan, "field 'banquan'", TextView.class);
    target.banhao = Utils.findRequiredViewAsType(source, R.id.banhao, "field 'banhao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi1, "method 'onClick'");
    xieyi1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi3, "method 'onClick'");
    xieyi3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi2, "method 'onClick'");
    xieyi2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    About target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_ver = null;
    target.kefu = null;
    target.banquan = null;
    target.banhao = null;

    // Removing the listeners stops the views from holding the activity through the forwarding
    // callbacks.
    backView.setOnClickListener(null);
    backView = null;
    xieyi1View.setOnClickListener(null);
    xieyi1View = null;
    xieyi3View.setOnClickListener(null);
    xieyi3View = null;
    xieyi2View.setOnClickListener(null);
    xieyi2View = null;
  }
}
