/*
 * Connects PaiHangFragment to its layout. The constructor assigns its listview, refreshLayout,
 * quanbu and typetext fields from the source view, and routes clicks on quanbu and typetext to the
 * fragment's onClick. unbind clears those fields and detaches the listeners, and it may run only
 * once.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PaiHangFragment_ViewBinding implements Unbinder {
  private PaiHangFragment target;

  /**
   * Kept only so unbind can remove the click listener from these views.
   */
  private View quanbuClickView;

  private View typetextClickView;

  /**
   * Lookups throw when an id is missing or the view has the wrong type, so the bound layout must
   * contain all four views.
   */
  public PaiHangFragment_ViewBinding(final PaiHangFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.quanbu, "field 'quanbu' and method 'onClick'");
    target.quanbu = Utils.castView(view, R.id.quanbu, "field 'quanbu'", TextView.class);
    quanbuClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession; the fragment tells the
    // two views apart by id in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.typetext, "field 'typetext' and method 'onClick'");
    target.typetext = Utils.castView(view, R.id.typetext, "field 'typetext'", TextView.class);
    typetextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaiHangFragment target = this.target;
    // target is nulled on the first call, so calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;
    target.quanbu = null;
    target.typetext = null;

    quanbuClickView.setOnClickListener(null);
    quanbuClickView = null;
    typetextClickView.setOnClickListener(null);
    typetextClickView = null;
  }
}
