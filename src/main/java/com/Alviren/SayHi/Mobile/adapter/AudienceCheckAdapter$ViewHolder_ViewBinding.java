/*
 * Looks up the avatar RoundedImageView and the xuanze ImageView in an item view and assigns them
 * to an AudienceCheckAdapter.ViewHolder; unbind nulls both fields.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AudienceCheckAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudienceCheckAdapter.ViewHolder target;

  public AudienceCheckAdapter$ViewHolder_ViewBinding(AudienceCheckAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so a layout change shows up when the holder is built.
    target.ivAudienceHead = Utils.findRequiredViewAsType(source, R.id.iv_audienceHead, "field 'ivAudienceHead'", RoundedImageView.class);
    target.xuanze = Utils.findRequiredViewAsType(source, R.id.xuanze, "field 'xuanze'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudienceCheckAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAudienceHead = null;
    target.xuanze = null;
  }
}
