/*
 * Binds the RecyclerView with id lv_live_room onto FangJianImAllFragment.lvLiveRoom and clears it
 * on unbind.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class FangJianImAllFragment_ViewBinding implements Unbinder {
  private FangJianImAllFragment target;

  public FangJianImAllFragment_ViewBinding(FangJianImAllFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.lvLiveRoom = Utils.findRequiredViewAsType(source, R.id.lv_live_room, "field 'lvLiveRoom'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FangJianImAllFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLiveRoom = null;
  }
}
