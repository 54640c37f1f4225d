/*
 * Shows a fixed row of mouse buttons and two directional pads for the user to pick from. Each
 * entry is a registry config placed at design coordinates and shown in a non-draggable
 * EditorButton. A click passes keyboardListener a newly created config for the same key, and
 * onLayout positions each button against the panel's size through layoutForScreen.
 */
package app.gamepad.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.button.config.ButtonConfig;
import app.gamepad.ButtonInfoRegistry;
import app.gamepad.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MouseDpadPanel extends BaseSelectView {
  private List<ButtonConfig> models;
  private List<EditorButton> buttons;

  public MouseDpadPanel(Context context) {
    super(context);
    this.setBackgroundColor(Color.parseColor("#CC000000"));
  }

  @Override
  public RelativeLayout.LayoutParams createLayoutParams() {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.scaleToPixels(422));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
    return layoutParams;
  }

  @Override
  public void initViews(Context context) {
    models = new ArrayList<>();

    // All entries are centered on y 211, half the 422 panel height: 131 + 160/2 for the mouse
    // buttons and 81 + 260/2 for the pads; mouse buttons step by 220, leaving 60 between them.
    addMouseButton("mouse_left"        ,  100,  131,  160,  160);
    addMouseButton("mouse_right"       ,  320,  131,  160,  160);
    addMouseButton("mouse_middle"      ,  540,  131,  160,  160);
    addMouseButton("mouse_scroll_up"   ,  760,  131,  160,  160);
    addMouseButton("mouse_scroll_down" ,  980,  131,  160,  160);
    addMouseButton("dpad_\u2191\u2192\u2193\u2190", 1241,   81,  260,  260);
    addMouseButton("dpad_wdsa"         , 1561,   81,  260,  260);

    buttons = new ArrayList<>();

    for (ButtonConfig model: models) {
      EditorButton button = new EditorButton(context, model);
      // Dragging is off, so a touch only selects the entry.
      button.draggable = false;
      button.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v instanceof EditorButton) {
            EditorButton editorButton = (EditorButton)v;
            if (keyboardListener != null) {
              // A new config is built from the key, so the listener gets a separate object from
              // the one shown in the panel.
              ButtonConfig newModel = ButtonInfoRegistry.createModel((editorButton.model.key));
              keyboardListener.onButtonSelected(newModel);
            }
          }
        }
      });
      addView(button);
      buttons.add(button);
    }
  }

  private void addMouseButton(String key, int x, int y, int w, int h) {
    ButtonConfig model = ButtonInfoRegistry.createModel(key);
    // A key the registry does not return a config for is left out of the panel.
    if (model == null) return;

    model.top     = String.valueOf(y);
    model.left    = String.valueOf(x);
    model.width   = String.valueOf(w);
    model.height  = String.valueOf(h);

    models.add(model);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    for (EditorButton button : buttons)
      button.layoutForScreen(getWidth(), getHeight());
  }
}
