/*
 * Binds BeiBaoFragment's grid and its two mode TextViews from the inflated layout, and routes
 * clicks on them and on the send button to BeiBaoFragment.onClick. Each required lookup throws if
 * the id is missing or has the wrong type. unbind undoes all of this and may run only once.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.view.PageGridView;

public class BeiBaoFragment_ViewBinding implements Unbinder {
  private BeiBaoFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners. The send button has no field
   * in the fragment, so it is held only here.
   */
  private View quanxuanClick;
  private View quanbuClick;
  private View sendGiftClick;

  public BeiBaoFragment_ViewBinding(final BeiBaoFragment target, View source) {
    this.target = target;

    View view;
    target.vpGiftPage = Utils.findRequiredViewAsType(source, R.id.vp_giftPage, "field 'vpGiftPage'", PageGridView.class);
    view = Utils.findRequiredView(source, R.id.quanxuan, "field 'quanxuan' and method 'onClick'");
    target.quanxuan = Utils.castView(view, R.id.quanxuan, "field 'quanxuan'", TextView.class);
    quanxuanClick = view;
    // The debouncing listener filters rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.quanbu, "field 'quanbu' and method 'onClick'");
    target.quanbu = Utils.castView(view, R.id.quanbu, "field 'quanbu'", TextView.class);
    quanbuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendGift, "method 'onClick'");
    sendGiftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BeiBaoFragment target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the fragment and its views.
    target.vpGiftPage = null;
    target.quanxuan = null;
    target.quanbu = null;

    quanxuanClick.setOnClickListener(null);
    quanxuanClick = null;
    quanbuClick.setOnClickListener(null);
    quanbuClick = null;
    sendGiftClick.setOnClickListener(null);
    sendGiftClick = null;
  }
}
