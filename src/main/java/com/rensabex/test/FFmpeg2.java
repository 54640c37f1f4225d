/*
 * Declares static native entry points for a decoder that is set up with a frame size and an
 * Android Surface to draw into; the implementations come from native code.
 */
package com.rensabex.test;

import android.view.Surface;

public class FFmpeg2 {

	public static native int init(int width, int height, Surface surface);

    public static native int decode(byte[] buf, int length, int a, int b);

    public static native int close();
	
    public static native int destroy();
}
