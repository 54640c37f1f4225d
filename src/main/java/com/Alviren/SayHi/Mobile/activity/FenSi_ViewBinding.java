/*
 * Butter Knife binding for FenSi. It assigns the indicator and pager fields from the source view
 * and forwards debounced clicks on back to FenSi.onClick. unbind clears both fields and removes
 * the listener.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FenSi_ViewBinding implements Unbinder {
  private FenSi target;

  private View backView;

  public FenSi_ViewBinding(FenSi target) {
    // Searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FenSi_ViewBinding(final FenSi target, View source) {
    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // The quoted text only labels the error thrown if back is missing from the layout.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FenSi target = this.target;
    // Throws on a second unbind, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
