/*
 * Finds each of HomeFragment's views by id and stores it in the matching field, and any missing
 * view makes the constructor throw. clickViews keeps the five views given click listeners so
 * unbind can take those listeners off. unbind nulls every field and listener, and a second call
 * throws because target is already null.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds HomeFragment's tabs, search box and panels, and sends clicks on my, xiaoxi, shoucang,
 * search and jinru to its onClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View[] clickViews;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.typeview = Utils.findRequiredView(source, R.id.typeview, "field 'typeview'");
    target.searchview = Utils.findRequiredView(source, R.id.searchview, "field 'searchview'");
    target.searchIndicator = Utils.findRequiredViewAsType(source, R.id.searchindicator, "field 'searchIndicator'", MagicIndicator.class);
    target.searchPager = Utils.findRequiredViewAsType(source, R.id.searchpager, "field 'searchPager'", ViewPager.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.roomName, "field 'roomName'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    // target.search is reused rather than looked up again, so the one view is both a field and a
    // click target.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.my, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.xiaoxi, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.shoucang, "method 'onClick'"),
        target.search,
        Utils.findRequiredView(source, R.id.jinru, "method 'onClick'")};
    for (View view : clickViews) {
      // ButterKnife's debouncing wrapper drops a click that comes straight after another, then
      // passes the clicked view to onClick, which switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.viewPager = null;
    target.typeview = null;
    target.searchview = null;
    target.searchIndicator = null;
    target.searchPager = null;
    target.roomName = null;
    target.search = null;

    // Listeners are removed as well as fields, so a view outliving the fragment no longer calls
    // into it.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
