/*
 * Wires a FenXiangDialogFragment to its inflated view. The constructor looks up the required views
 * by id and stores them on the target. unbind reverses each of those steps, so one binding serves
 * one view and is unbound once.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

/**
 * Binds the friends row and the empty-list text, and routes the weixin click to onClick.
 */
public class FenXiangDialogFragment_ViewBinding implements Unbinder {
  private FenXiangDialogFragment target;

  private View viewWeixin;

  public FenXiangDialogFragment_ViewBinding(final FenXiangDialogFragment target, View source) {
    this.target = target;

    View view;
    target.hlRoomUserList = Utils.findRequiredViewAsType(source, R.id.hl_room_user_list, "field 'hlRoomUserList'", RecyclerView.class);
    target.kong = Utils.findRequiredViewAsType(source, R.id.kong, "field 'kong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onClick'");
    viewWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FenXiangDialogFragment target = this.target;
    // The first unbind clears target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hlRoomUserList = null;
    target.kong = null;

    // Removing the listener drops the view's hold on the anonymous listener and, through it, on
    // the fragment.
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
  }
}
