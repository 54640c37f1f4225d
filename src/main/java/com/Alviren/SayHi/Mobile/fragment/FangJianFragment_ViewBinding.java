/*
 * Binds FangJianFragment's own views after the base ShowLiveFragmentBase_ViewBinding has bound the
 * inherited ones. Clicks from eight views all go to the single onViewClicked handler, which
 * receives the clicked view. unbind clears this class's fields and listeners, then calls
 * super.unbind so the base releases its bindings last.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FangJianFragment_ViewBinding extends ShowLiveFragmentBase_ViewBinding {
  /**
   * The target is kept with its concrete type for the fields declared on FangJianFragment; unbind
   * nulls it to mark the bindings as cleared.
   */
  private FangJianFragment target;

  /**
   * All eight click views are kept for detaching in unbind. back, qiehuan, fenxiang and yinyue
   * have no target fields, so only these references reach them.
   */
  private View menuClick;
  private View perNumClick;
  private View xiamaiClick;
  private View jingyinClick;
  private View backClick;
  private View qiehuanClick;
  private View fenxiangClick;
  private View yinyueClick;

  public FangJianFragment_ViewBinding(final FangJianFragment target, View source) {
    // The superclass binds the inherited views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // These lookups throw if the id is missing or the view is not the stated type; the description
    // strings name the field in that error.
    target.hlRoomUserList = Utils.findRequiredViewAsType(source, R.id.hl_room_user_list, "field 'hlRoomUserList'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'onViewClicked'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", ImageView.class);
    menuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // numbg is bound as a plain View with no click handler.
    target.numbg = Utils.findRequiredView(source, R.id.numbg, "field 'numbg'");
    view = Utils.findRequiredView(source, R.id.per_num, "field 'per_num' and method 'onViewClicked'");
    target.per_num = Utils.castView(view, R.id.per_num, "field 'per_num'", TextView.class);
    perNumClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // viewPager, like hlRoomUserList and mIndicator, is bound without a click listener.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.xiamai, "field 'xiamai' and method 'onViewClicked'");
    target.xiamai = Utils.castView(view, R.id.xiamai, "field 'xiamai'", TextView.class);
    xiamaiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jingyin, "field 'jingyin' and method 'onViewClicked'");
    target.jingyin = Utils.castView(view, R.id.jingyin, "field 'jingyin'", ImageView.class);
    jingyinClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back gets only a click listener and no field, and the same holds for qiehuan, fenxiang and
    // yinyue below.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiehuan, "method 'onViewClicked'");
    qiehuanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenxiang, "method 'onViewClicked'");
    fenxiangClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinyue, "method 'onViewClicked'");
    yinyueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FangJianFragment target = this.target;
    // A second unbind throws, because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight fields this class assigned are cleared; the inherited ones are left to
    // super.unbind.
    target.hlRoomUserList = null;
    target.mIndicator = null;
    target.menu = null;
    target.numbg = null;
    target.per_num = null;
    target.viewPager = null;
    target.xiamai = null;
    target.jingyin = null;

    // Every listener is detached so the views no longer hold the fragment through their click
    // callbacks.
    menuClick.setOnClickListener(null);
    menuClick = null;
    perNumClick.setOnClickListener(null);
    perNumClick = null;
    xiamaiClick.setOnClickListener(null);
    xiamaiClick = null;
    jingyinClick.setOnClickListener(null);
    jingyinClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    qiehuanClick.setOnClickListener(null);
    qiehuanClick = null;
    fenxiangClick.setOnClickListener(null);
    fenxiangClick = null;
    yinyueClick.setOnClickListener(null);
    yinyueClick = null;

    // The base class is unbound last, after this subclass's own cleanup.
    super.unbind();
  }
}
