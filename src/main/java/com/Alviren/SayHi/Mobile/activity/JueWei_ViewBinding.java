/*
 * Connects a JueWei screen to its layout. The constructor looks up the indicator and view pager by
 * id and stores them in the screen's fields, and sends clicks on the back view to the screen's
 * onClick. unbind reverses this once, clearing the fields and the click listener.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class JueWei_ViewBinding implements Unbinder {
  private JueWei target;

  /**
   * Kept so unbind can detach the click listener from the back view.
   */
  private View view10d3;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  public JueWei_ViewBinding(JueWei target) {
    this(target, target.getWindow().getDecorView());
  }

  public JueWei_ViewBinding(final JueWei target, View source) {
    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view10d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JueWei target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.viewPager = null;

    view10d3.setOnClickListener(null);
    view10d3 = null;
  }
}
