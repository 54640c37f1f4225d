/*
 * Links the ZiLiao layout to the activity's fields and click handler. The constructor assigns
 * eight fields from the source view, and it attaches a debouncing click listener to five views,
 * each calling ZiLiao.onClick. touxiang is both a field and a click target. back, nickname,
 * qianming and shengri are bound for clicks only. The five clickable views are kept so unbind can
 * detach their listeners after nulling the activity's fields. A second unbind throws.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ZiLiao_ViewBinding implements Unbinder {
  private ZiLiao target;

  private View touxiangView;

  private View backView;

  private View nicknameView;

  private View qianmingView;

  private View shengriView;

  public ZiLiao_ViewBinding(ZiLiao target) {
    // The activity's decor view is the lookup root, so this constructor needs the content view
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  public ZiLiao_ViewBinding(final ZiLiao target, View source) {
    this.target = target;

    View view;
    // One lookup serves both uses: the view is cast for the touxiang field and also gets the
    // listener, so the popup and the avatar image are the same view.
    view = Utils.findRequiredView(source, R.id.touxiang, "field 'touxiang' and method 'onClick'");
    // castView throws if the view at this id is not a RoundedImageView, naming the field in the
    // message.
    target.touxiang = Utils.castView(view, R.id.touxiang, "field 'touxiang'", RoundedImageView.class);
    touxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of these lookups throws if its id is missing or is not a TextView. Any of them failing
    // stops the binding before the remaining listeners are attached.
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", TextView.class);
    target.shengritext = Utils.findRequiredViewAsType(source, R.id.shengritext, "field 'shengritext'", TextView.class);
    target.qianmingtext = Utils.findRequiredViewAsType(source, R.id.qianmingtext, "field 'qianmingtext'", TextView.class);
    target.xingbie = Utils.findRequiredViewAsType(source, R.id.xingbie, "field 'xingbie'", TextView.class);
    target.shenheimg = Utils.findRequiredViewAsType(source, R.id.shenheimg, "field 'shenheimg'", TextView.class);
    target.nameshenhe = Utils.findRequiredViewAsType(source, R.id.nameshenhe, "field 'nameshenhe'", TextView.class);
    target.qianmingshenhe = Utils.findRequiredViewAsType(source, R.id.qianmingshenhe, "field 'qianmingshenhe'", TextView.class);
    // ZiLiao.onClick has its own branch for back, nickname, qianming, shengri and touxiang.
    // Removing a listener here would make that branch unreachable.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname, "method 'onClick'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qianming, "method 'onClick'");
    qianmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shengri, "method 'onClick'");
    shengriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZiLiao target = this.target;
    // The null check comes before any clearing, so a repeated call changes nothing before it
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touxiang = null;
    target.nicheng = null;
    target.shengritext = null;
    target.qianmingtext = null;
    target.xingbie = null;
    target.shenheimg = null;
    target.nameshenhe = null;
    target.qianmingshenhe = null;

    // Each listener is removed before its stored view reference is dropped. Without this the
    // listener's captured activity would stay reachable through the view.
    touxiangView.setOnClickListener(null);
    touxiangView = null;
    backView.setOnClickListener(null);
    backView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    qianmingView.setOnClickListener(null);
    qianmingView = null;
    shengriView.setOnClickListener(null);
    shengriView = null;
  }
}
