/*
 * Bundles the down and up instruction strings for one button with the config class and view class
 * used to build it, plus an Xbox flag. The two shorter constructors delegate to the full one and
 * default to KeyButtonConfig and NormalButton.
 */
package app.gamepad;

import app.button.config.KeyButtonConfig;
import com.tencent.tcrgamepad.button.NormalButton;

public class ButtonInfo
{
  public String downInstruction;
  public String upInstruction;
  public Class buttonClass;
  public Class modelClass;
  public boolean isXboxButton;
  
  public ButtonInfo(String downInstruction, String upInstruction)
  {
    this(downInstruction, upInstruction, KeyButtonConfig.class, NormalButton.class, false);
  }
  
  /**
   * The parameters take the model class before the button class, the reverse of the field
   * declaration order.
   */
  public ButtonInfo(String downInstruction, String upInstruction, Class modelClass, Class buttonClass, boolean isXboxButton)
  {
    this.downInstruction = downInstruction;
    this.upInstruction = upInstruction;
    this.modelClass = modelClass;
    this.buttonClass = buttonClass;
    this.isXboxButton = isXboxButton;
  }
  
  public ButtonInfo(String downInstruction, String upInstruction, boolean isXboxButton)
  {
    this(downInstruction, upInstruction, KeyButtonConfig.class, NormalButton.class, isXboxButton);
  }
  
  public String toString()
  {
    return "ButtonInfo{+ downInstruction='" + downInstruction + '\'' + ", + upInstruction='" + upInstruction + '\'' + ", + buttonClass=" + buttonClass + ", + modelClass=" + modelClass + ", + isXboxButton=" + isXboxButton + '}';
  }
}
