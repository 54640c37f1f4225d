/*
 * Plain resizable editor button that forwards its context and button config to
 * ResizableButtonView.
 */
package app.gamepad.editor;

import android.content.Context;

import app.button.config.ButtonConfig;

public class DefaultEditorButton extends ResizableButtonView {

  public DefaultEditorButton(Context context, ButtonConfig buttonModel) {
    super(context, buttonModel);
  }

}
