package com.alviren.sayhi.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that does not scroll by itself to bring a focused child on screen.
 */
public class NoAutoSlideScrollView extends ScrollView {
	public NoAutoSlideScrollView(Context context) {
		super(context);
	}

	public NoAutoSlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoAutoSlideScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning zero means focus changes and child rectangle requests never scroll this view, so
	 * the scroll position stays where it was.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}
}
