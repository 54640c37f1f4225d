/*
 * Declares one callback through which a gesture can request the on-screen keyboard.
 */
package com.module.qjdesktop.commom.ui;

/**
 * 手势控制类
 */
public interface GameGestures {

	void showKeyboard();

}
