/*
 * Uses ButterKnife's Utils lookup to bind the fragment's lv_live_room RecyclerView, failing if the
 * view is missing. unbind nulls that field and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class FangJianShiJieImFragment_ViewBinding implements Unbinder {
  private FangJianShiJieImFragment target;

  public FangJianShiJieImFragment_ViewBinding(FangJianShiJieImFragment target, View source) {
    this.target = target;

    target.lvLiveRoom = Utils.findRequiredViewAsType(source, R.id.lv_live_room, "field 'lvLiveRoom'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FangJianShiJieImFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLiveRoom = null;
  }
}
