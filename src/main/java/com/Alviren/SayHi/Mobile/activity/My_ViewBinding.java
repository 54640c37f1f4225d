/*
 * Binds fourteen fields of the profile activity, My, to views found by id, and attaches click
 * forwarders to eleven views, each of which calls My.onClick. touxiang is the one view that is
 * both a field and a click target. The other ten click targets exist here only as kept references,
 * so unbind can detach their listeners. Construction must happen after the layout is set. unbind
 * must run exactly once; it nulls the fields first and then releases the listeners.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

public class My_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind nulls it, and a second unbind detects that null and
   * throws.
   */
  private My target;

  private View touxiangClickView;

  private View ziliaoClickView;

  private View guanzhuClickView;

  private View fensiClickView;

  private View fangkeClickView;

  private View chongzhiClickView;

  private View shimingClickView;

  private View shezhiClickView;

  private View guanyuClickView;

  private View backClickView;

  private View bianjiClickView;

  public My_ViewBinding(My target) {
    // Searches under the window's decor view, so the activity's content view must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent from the layout or its view has the wrong
   * type, so a layout change that drops one of these ids fails here, at binding time.
   */
  public My_ViewBinding(final My target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The avatar is found once, cast to RoundedImageView for the field, and kept for its click
    // binding, so the tap and the field refer to the same view.
    view = Utils.findRequiredView(source, R.id.touxiang, "field 'touxiang' and method 'onClick'");
    target.touxiang = Utils.castView(view, R.id.touxiang, "field 'touxiang'", RoundedImageView.class);
    touxiangClickView = view;
    // Every forwarder passes the tapped view to My.onClick, which branches on its id; the
    // debouncing base ignores a tap that arrives before clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", TextView.class);
    target.dengji = Utils.findRequiredViewAsType(source, R.id.dengji, "field 'dengji'", ImageView.class);
    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
    target.ip = Utils.findRequiredViewAsType(source, R.id.ip, "field 'ip'", TextView.class);
    target.qianming = Utils.findRequiredViewAsType(source, R.id.qianming, "field 'qianming'", TextView.class);
    target.guanzhunum = Utils.findRequiredViewAsType(source, R.id.guanzhunum, "field 'guanzhunum'", TextView.class);
    target.fensinum = Utils.findRequiredViewAsType(source, R.id.fensinum, "field 'fensinum'", TextView.class);
    target.visitors = Utils.findRequiredViewAsType(source, R.id.visitors, "field 'visitors'", TextView.class);
    target.starCoin = Utils.findRequiredViewAsType(source, R.id.starCoin, "field 'starCoin'", TextView.class);
    target.nobleStarCoin = Utils.findRequiredViewAsType(source, R.id.nobleStarCoin, "field 'nobleStarCoin'", TextView.class);
    target.charm = Utils.findRequiredViewAsType(source, R.id.charm, "field 'charm'", TextView.class);
    target.juewei = Utils.findRequiredViewAsType(source, R.id.juewei, "field 'juewei'", ImageView.class);
    // This and the nine lookups after it bind click handling only; none of these views has a field
    // on My.
    view = Utils.findRequiredView(source, R.id.ziliao, "method 'onClick'");
    ziliaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guanzhu, "method 'onClick'");
    guanzhuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fensi, "method 'onClick'");
    fensiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fangke, "method 'onClick'");
    fangkeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chongzhi, "method 'onClick'");
    chongzhiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shiming, "method 'onClick'");
    shimingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shezhi, "method 'onClick'");
    shezhiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guanyu, "method 'onClick'");
    guanyuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bianji, "method 'onClick'");
    bianjiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    My target = this.target;
    // Reading the target into a local before nulling the field lets the rest of the method clear
    // the activity's views while the binding itself already counts as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in My that touches these fields, such as a late network callback, sees
    // null.
    target.banner = null;
    target.touxiang = null;
    target.nicheng = null;
    target.dengji = null;
    target.userid = null;
    target.ip = null;
    target.qianming = null;
    target.guanzhunum = null;
    target.fensinum = null;
    target.visitors = null;
    target.starCoin = null;
    target.nobleStarCoin = null;
    target.charm = null;
    target.juewei = null;

    // Listeners are removed before each reference is dropped, so the views no longer hold
    // forwarders that point back to the activity.
    touxiangClickView.setOnClickListener(null);
    touxiangClickView = null;
    ziliaoClickView.setOnClickListener(null);
    ziliaoClickView = null;
    guanzhuClickView.setOnClickListener(null);
    guanzhuClickView = null;
    fensiClickView.setOnClickListener(null);
    fensiClickView = null;
    fangkeClickView.setOnClickListener(null);
    fangkeClickView = null;
    chongzhiClickView.setOnClickListener(null);
    chongzhiClickView = null;
    shimingClickView.setOnClickListener(null);
    shimingClickView = null;
    shezhiClickView.setOnClickListener(null);
    shezhiClickView = null;
    guanyuClickView.setOnClickListener(null);
    guanyuClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    bianjiClickView.setOnClickListener(null);
    bianjiClickView = null;
  }
}
