/*
 * Callback that receives a key code and whether the key was pressed or released.
 */
package gamepad.listener;

public abstract interface KeyListener
{
	public abstract void onKey(int keyCode, boolean pressed);
}
