/*
 * Connects a LiWuFragment to the views of its inflated layout and later undoes that link. The
 * constructor finds each required view by id in source and stores it in the fragment's field. It
 * also hooks the four clickable views to the fragment's single onClick through
 * DebouncingOnClickListener. unbind clears the fields and listeners, and it may run only once.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.view.PageGridView;

public class LiWuFragment_ViewBinding implements Unbinder {
  private LiWuFragment target;

  /**
   * Each of these four fields holds one clickable view, so unbind can remove its listener later.
   */
  private View view7f090216;

  private View view7f0900a3;

  private View view7f090308;

  private View view7f0900d3;

  public LiWuFragment_ViewBinding(final LiWuFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from source or the view has another type,
    // so the layout must contain every bound id.
    target.vpGiftPage = Utils.findRequiredViewAsType(source, R.id.vp_giftPage, "field 'vpGiftPage'", PageGridView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'tvCountDown'", TextView.class);
    target.btn_sendGift_view = Utils.findRequiredViewAsType(source, R.id.btn_sendGift_view, "field 'btn_sendGift_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sendBtn, "field 'mSendGiftBtn_Con' and method 'onClick'");
    target.mSendGiftBtn_Con = Utils.castView(view, R.id.iv_sendBtn, "field 'mSendGiftBtn_Con'", RelativeLayout.class);
    view7f090216 = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to the fragment's
    // onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendGift, "field 'btnSendGift' and method 'onClick'");
    target.btnSendGift = Utils.castView(view, R.id.btn_sendGift, "field 'btnSendGift'", TextView.class);
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num, "field 'num' and method 'onClick'");
    target.num = Utils.castView(view, R.id.num, "field 'num'", TextView.class);
    view7f090308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    // chongzhi is bound only for its click, so no fragment field is set and this view is held only
    // by view7f0900d3.
    view = Utils.findRequiredView(source, R.id.chongzhi, "method 'onClick'");
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiWuFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGiftPage = null;
    target.tvCountDown = null;
    target.btn_sendGift_view = null;
    target.mSendGiftBtn_Con = null;
    target.btnSendGift = null;
    target.num = null;
    target.balance = null;

    // The listeners are removed so the views no longer reference the fragment.
    view7f090216.setOnClickListener(null);
    view7f090216 = null;
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
    view7f090308.setOnClickListener(null);
    view7f090308 = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
  }
}
