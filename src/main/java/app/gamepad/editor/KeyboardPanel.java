/*
 * Builds an on-screen keyboard of key buttons placed on a 1920 by 510 design grid. initViews first
 * fills models with one KeyButtonConfig per key, then turns each into a NormalButton through the
 * registry and wires its click. Clicking a key hands keyboardListener a command config made from
 * that key's code and label. On layout every button is given the panel's full area.
 */
package app.gamepad.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.button.config.ButtonConfig;
import app.button.config.KeyButtonConfig;
import app.gamepad.ButtonInfoRegistry;
import app.gamepad.ViewUtils;

import com.tencent.tcrgamepad.button.ButtonLayout;
import com.tencent.tcrgamepad.button.NormalButton;

import java.util.ArrayList;
import java.util.List;

public class KeyboardPanel extends BaseSelectView {
  /**
   * Key configs in the order they were added; initViews builds buttons from this list, so every
   * addKey call must come before that loop.
   */
  private List<ButtonConfig> models;
  /**
   * Buttons actually created; a config for which the registry returned null has no entry here.
   */
  private List<NormalButton> buttons;

  public KeyboardPanel(Context context) {
    super(context);
    this.setBackgroundColor(Color.parseColor("#8DFFFFFF"));
  }

  @Override
  public RelativeLayout.LayoutParams createLayoutParams() {
    // The height of 510 design units equals the bottom of the last key row, 430 + 80.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.scaleToPixels(510));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
    return layoutParams;
  }

  @Override
  public void initViews(Context context) {
    models = new ArrayList<>();

    // Rows start at y 5, 90, 175, 260, 345 and 430, each 80 high with a 5-unit gap, so row n
    // starts at 5 + 85n.
    addKey("keyboard_Esc"   , "Esc"   ,    5,    5,  230,   80);

    // Keys in a row are packed with 5-unit gaps: F1 ends at 240 + 135 = 375 and F2 starts at 380.
    // Every row ends at 1915, leaving a 5-unit margin on the 1920-wide grid, e.g. F12 at 1780 +
    // 135.
    addKey("keyboard_F1"    , "F1"    ,  240,    5,  135,   80);
    addKey("keyboard_F2"    , "F2"    ,  380,    5,  135,   80);
    addKey("keyboard_F3"    , "F3"    ,  520,    5,  135,   80);
    addKey("keyboard_F4"    , "F4"    ,  660,    5,  135,   80);
    addKey("keyboard_F5"    , "F5"    ,  800,    5,  135,   80);
    addKey("keyboard_F6"    , "F6"    ,  940,    5,  135,   80);
    addKey("keyboard_F7"    , "F7"    , 1080,    5,  135,   80);
    addKey("keyboard_F8"    , "F8"    , 1220,    5,  135,   80);
    addKey("keyboard_F9"    , "F9"    , 1360,    5,  135,   80);
    addKey("keyboard_F10"   , "F10"   , 1500,    5,  135,   80);
    addKey("keyboard_F11"   , "F11"   , 1640,    5,  135,   80);
    addKey("keyboard_F12"   , "F12"   , 1780,    5,  135,   80);

    // After the wider first key the number row steps by 135: 165 + 130 + 5 = 300 for the next key.
    addKey("keyboard_`"     , "`"     ,    5,   90,  155,   80);
    addKey("keyboard_1"     , "1"     ,  165,   90,  130,   80);
    addKey("keyboard_2"     , "2"     ,  300,   90,  130,   80);
    addKey("keyboard_3"     , "3"     ,  435,   90,  130,   80);
    addKey("keyboard_4"     , "4"     ,  570,   90,  130,   80);
    addKey("keyboard_5"     , "5"     ,  705,   90,  130,   80);
    addKey("keyboard_6"     , "6"     ,  840,   90,  130,   80);
    addKey("keyboard_7"     , "7"     ,  975,   90,  130,   80);
    addKey("keyboard_8"     , "8"     , 1110,   90,  130,   80);
    addKey("keyboard_9"     , "9"     , 1245,   90,  130,   80);
    addKey("keyboard_0"     , "0"     , 1380,   90,  130,   80);
    addKey("keyboard_-"     , "-"     , 1515,   90,  130,   80);
    addKey("keyboard_="     , "="     , 1650,   90,  130,   80);
    addKey("keyboard_Delete", "Delete", 1785,   90,  130,   80);

    addKey("keyboard_Tab"   , "Tab"   ,    5,  175,  155,   80);
    addKey("keyboard_q"     , "Q"     ,  165,  175,  130,   80);
    addKey("keyboard_w"     , "W"     ,  300,  175,  130,   80);
    addKey("keyboard_e"     , "E"     ,  435,  175,  130,   80);
    addKey("keyboard_r"     , "R"     ,  570,  175,  130,   80);
    addKey("keyboard_t"     , "T"     ,  705,  175,  130,   80);
    addKey("keyboard_y"     , "Y"     ,  840,  175,  130,   80);
    addKey("keyboard_u"     , "U"     ,  975,  175,  130,   80);
    addKey("keyboard_i"     , "I"     , 1110,  175,  130,   80);
    addKey("keyboard_o"     , "O"     , 1245,  175,  130,   80);
    addKey("keyboard_p"     , "P"     , 1380,  175,  130,   80);
    addKey("keyboard_["     , "["     , 1515,  175,  130,   80);
    addKey("keyboard_]"     , "]"     , 1650,  175,  130,   80);
    addKey("keyboard_\\"    , "\\"    , 1785,  175,  130,   80);

    // The wider Caps and Enter keys absorb the row offset so the row still ends at 1715 + 200 =
    // 1915.
    addKey("keyboard_CapsLock", "Caps",    5,  260,  220,   80);
    addKey("keyboard_a"       , "A"   ,  230,  260,  130,   80);
    addKey("keyboard_s"       , "S"   ,  365,  260,  130,   80);
    addKey("keyboard_d"       , "D"   ,  500,  260,  130,   80);
    addKey("keyboard_f"       , "F"   ,  635,  260,  130,   80);
    addKey("keyboard_g"       , "G"   ,  770,  260,  130,   80);
    addKey("keyboard_h"       , "H"   ,  905,  260,  130,   80);
    addKey("keyboard_j"       , "J"   , 1040,  260,  130,   80);
    addKey("keyboard_k"       , "K"   , 1175,  260,  130,   80);
    addKey("keyboard_l"       , "L"   , 1310,  260,  130,   80);
    addKey("keyboard_;"       , ";"   , 1445,  260,  130,   80);
    addKey("keyboard_'"       , "'"   , 1580,  260,  130,   80);
    addKey("keyboard_Enter"   , "Enter", 1715,  260,  200,   80);

    // Letter keys in this row narrow to 118 so both Shift keys fit; the right one ends at 1615 +
    // 300 = 1915.
    addKey("keyboard_Shift_L" , "Shift(Left)" ,    5,  345,  265,   80);
    addKey("keyboard_z"       , "Z"           ,  275,  345,  118,   80);
    addKey("keyboard_x"       , "X"           ,  398,  345,  118,   80);
    addKey("keyboard_c"       , "C"           ,  521,  345,  118,   80);
    addKey("keyboard_v"       , "V"           ,  644,  345,  118,   80);
    addKey("keyboard_b"       , "B"           ,  767,  345,  118,   80);
    addKey("keyboard_n"       , "N"           ,  889,  345,  118,   80);
    addKey("keyboard_m"       , "M"           , 1012,  345,  118,   80);
    addKey("keyboard_,"       , ","           , 1135,  345,  118,   80);
    addKey("keyboard_."       , "."           , 1258,  345,  118,   80);
    addKey("keyboard_/"       , "/"           , 1381,  345,  125,   80);
    addKey("keyboard_\u2191"  , "\u2191"      , 1510,  345,  100,   80);
    addKey("keyboard_Shift_R" , "Shift(Right)", 1615,  345,  300,   80);

    addKey("keyboard_Ctrl_L"  , "Ctrl(Left)" ,    5,  430,  210,   80);
    addKey("keyboard_Alt_L"   , "Alt(Left)"  ,  220,  430,  210,   80);
    // Space spans 435 to 1185, and the keys to its right continue with 5-unit gaps.
    addKey("keyboard_Space"   , "Space"      ,  435,  430,  750,   80);
    addKey("keyboard_Alt_R"   , "Alt(Right)" , 1190,  430,  210,   80);
    addKey("keyboard_\u2190"  , "\u2190"     , 1405,  430,  100,   80);
    addKey("keyboard_\u2193"  , "\u2193"     , 1510,  430,  100,   80);
    addKey("keyboard_\u2192"  , "\u2192"     , 1615,  430,  100,   80);
    addKey("keyboard_Ctrl_R"  , "Ctrl(Right)", 1720,  430,  195,   80);

    buttons = new ArrayList<>();

    for (ButtonConfig key : models) {
      // The registry builds the view from the config; a null result is skipped and gets no
      // listener.
      NormalButton button = (NormalButton)ButtonInfoRegistry.createButton(context, key);
      if (null != button) {
        button.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The handler reads the key from the clicked view's own model rather than the loop
            // variable, so the same code works for every key.
            if (v instanceof NormalButton) {
              KeyButtonConfig keyConfig = ((NormalButton)v).mButtonModel;
              if (KeyboardPanel.this.keyboardListener != null) {
                // The listener receives the config returned by createCommand for this key and
                // label, not the panel's stored config.
                KeyButtonConfig c = ButtonInfoRegistry.createCommand(keyConfig.key, keyConfig.normalView.textContent);
                KeyboardPanel.this.keyboardListener.onButtonSelected(c);
              }
            }
          }
        });
        addView(button);
        buttons.add(button);
      }
    }
  }

  /**
   * Builds one key config with NORMAL click mode, position and size as plain number strings in
   * design units, and a fixed look: a dark translucent background with light text, and a lighter
   * background with blue text while pressed. It appends to models, so models must exist first.
   */
  private void addKey(String key, String label, int x, int y, int w, int h) {
    KeyButtonConfig model = new KeyButtonConfig();
    model.key = key;
    model.clickMode = ButtonLayout.ClickMode.NORMAL.getCode();

    model.top     = String.valueOf(y);
    model.left    = String.valueOf(x);
    model.width   = String.valueOf(w);
    model.height  = String.valueOf(h);

    model.normalView.textSize = "32";
    model.normalView.textColor = "#FFEEEEEC";
    model.normalView.bgColor = "#CC000000";
    model.normalView.textContent = label;

    model.pressedView.bgColor = "#88000000";
    model.pressedView.textColor = "#FF2684FF";

    model.pressedView.iconName = model.normalView.iconName = "";

    models.add(model);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    // Every button is given the panel's whole area rather than a rectangle of its own.
    for (NormalButton button : buttons)
      button.layoutView(0, 0, getWidth(), getHeight());
  }
}
