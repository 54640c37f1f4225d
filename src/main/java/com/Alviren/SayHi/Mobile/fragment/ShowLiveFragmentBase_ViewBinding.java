/*
 * Binds the views of a ShowLiveFragmentBase layout to that fragment's fields and sends clicks on
 * three views to its onClick. The constructor looks up every view in source by id and keeps the
 * three clickable ones in fields. unbind later uses those fields to clear the fragment's fields
 * and detach the listeners.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.view.MySurfaceView;

public class ShowLiveFragmentBase_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also records whether the bindings have already been cleared.
   */
  private ShowLiveFragmentBase target;

  /**
   * Kept only so unbind can detach this view's click listener. The same holds for the two fields
   * below.
   */
  private View viewFatoutiao;

  private View viewImeditview;

  private View viewLiwu;

  public ShowLiveFragmentBase_ViewBinding(final ShowLiveFragmentBase target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given type, and the quoted
    // string names the field in that error.
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'mSurfaceView'", MySurfaceView.class);
    target.consDefaultGift = Utils.findRequiredViewAsType(source, R.id.cons_default_gift, "field 'consDefaultGift'", ConstraintLayout.class);
    target.ivSun = Utils.findRequiredViewAsType(source, R.id.iv_sun, "field 'ivSun'", ImageView.class);
    target.flDefaultGift = Utils.findRequiredViewAsType(source, R.id.fl_default_gift, "field 'flDefaultGift'", FrameLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.mFlOne = Utils.findRequiredViewAsType(source, R.id.fl_one, "field 'mFlOne'", FrameLayout.class);
    target.tvLiveJoinRoomAnimation = Utils.findRequiredViewAsType(source, R.id.tv_live_join_room_animation, "field 'tvLiveJoinRoomAnimation'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", AppCompatImageView.class);
    target.llShowGiftAnimator = Utils.findRequiredViewAsType(source, R.id.ll_show_gift_animator, "field 'llShowGiftAnimator'", LinearLayout.class);
    // Looks up the view without a cast, since the click wiring only needs a plain View; the string
    // names the method in the error.
    view = Utils.findRequiredView(source, R.id.fatoutiao, "method 'onClick'");
    viewFatoutiao = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending.
    // All three views call the same onClick, so that method must tell them apart by clickedView's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imeditview, "method 'onClick'");
    viewImeditview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.liwu, "method 'onClick'");
    viewLiwu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShowLiveFragmentBase target = this.target;
    // unbind may run only once; a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMarquee = null;
    target.mSurfaceView = null;
    target.consDefaultGift = null;
    target.ivSun = null;
    target.flDefaultGift = null;
    target.ivIcon = null;
    target.mFlOne = null;
    target.tvLiveJoinRoomAnimation = null;
    target.ivStar = null;
    target.llShowGiftAnimator = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners after unbinding.
    viewFatoutiao.setOnClickListener(null);
    viewFatoutiao = null;
    viewImeditview.setOnClickListener(null);
    viewImeditview = null;
    viewLiwu.setOnClickListener(null);
    viewLiwu = null;
  }
}
