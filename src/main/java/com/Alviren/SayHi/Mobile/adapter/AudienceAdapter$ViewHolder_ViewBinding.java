/*
 * Wires the RoundedImageView with id iv_audienceHead from an item view into an
 * AudienceAdapter.ViewHolder field, and clears that field again on unbind.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AudienceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudienceAdapter.ViewHolder target;

  public AudienceAdapter$ViewHolder_ViewBinding(AudienceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAudienceHead = Utils.findRequiredViewAsType(source, R.id.iv_audienceHead, "field 'ivAudienceHead'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    AudienceAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call nulled target; target is cleared before
    // the field so this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAudienceHead = null;
  }
}
