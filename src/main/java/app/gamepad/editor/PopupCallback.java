/*
 * Rename popup callback that keeps a reference to its owning RenameButtonView.
 */
package app.gamepad.editor;

public class PopupCallback implements ButtonRenameView.RenameListener {
  final RenameButtonView owner;

  public PopupCallback(RenameButtonView owner) {
    this.owner = owner;
  }
}
