/*
 * Finds the avatar and name views of a FenXiangAudienceAdapter.ViewHolder in its row view and
 * stores them in the holder's fields, and unbind later clears those fields again.
 */
package com.Alviren.SayHi.Mobile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FenXiangAudienceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FenXiangAudienceAdapter.ViewHolder target;

  public FenXiangAudienceAdapter$ViewHolder_ViewBinding(FenXiangAudienceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type. The quoted field name is
    // used in that error message.
    target.ivAudienceHead = Utils.findRequiredViewAsType(source, R.id.iv_audienceHead, "field 'ivAudienceHead'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    FenXiangAudienceAdapter.ViewHolder target = this.target;
    // The binding is cleared before the fields are, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAudienceHead = null;
    target.name = null;
  }
}
