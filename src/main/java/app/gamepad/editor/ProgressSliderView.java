/*
 * Horizontal size slider drawn on a full-width strip 210 points high at the bottom of its parent.
 * It shows a label on the left, then a dark track with a white filled part up to the thumb, then a
 * thumb icon. progress runs from 0 to 1 and starts at 0.5; a drag that starts near the thumb
 * updates it and notifies ProgressListener. All geometry is fixed once in initPaints, in 1920-wide
 * design points passed through ViewUtils.
 */
package app.gamepad.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.gamepad.ViewUtils;

/**
 * 拖拽调节器
 */
public class ProgressSliderView extends View {
	public Paint outlinePaint;
	public Paint thumbPaint;

	public float handleWidth;
	public float progress;
	public float trackLeft;
	public float trackWidth;
	public RectF borderRect;
	public RectF trackRect;
	public Bitmap icon;
	public Rect iconRect;
	public int iconWidth;
	public int touchPadding;
	public Paint textPaint;
	public int textX;
	public int textY;
	public ProgressListener progressListener;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = "调整大小";
		canvas.drawText(text, 0, text.length(), textX, textY, textPaint);
		thumbPaint.setARGB(204, 0, 0, 0);
		canvas.drawLine(trackRect.left, trackRect.top, trackRect.right, trackRect.top, thumbPaint);
		canvas.drawRoundRect(borderRect, handleWidth / 2.0f, handleWidth / 2.0f, outlinePaint);
		// The thumb center is progress times the track's drawn length plus its left edge. In
		// design points the inset track runs from 272 + 8 = 280 to 1743 − 8 = 1735, so progress
		// 0.5 gives 280 + 0.5 × 1455 ≈ 1007.
		int mThumbCenterX = (int) (progress * (trackRect.right - trackRect.left)) + (int) trackRect.left;
		thumbPaint.setARGB(204, 255, 255, 255);
		thumbPaint.setColor(Color.WHITE);
		canvas.drawLine(trackRect.left, trackRect.top, mThumbCenterX, trackRect.top, thumbPaint);

		if (icon != null) {
			// iconRect is only moved here, so the touch hit test uses the thumb position from the
			// last draw; before the first draw it spans 0 to iconWidth.
			iconRect.left = (int)(mThumbCenterX - (iconWidth / 2.0));
			iconRect.right = iconRect.left + iconWidth;
			canvas.drawBitmap(icon, null, iconRect, null);
		}
	}

	public ProgressSliderView(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}

	public ProgressSliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ViewUtils.scaleToPixels(210));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		setClickable(true);
		setLayoutParams(buttonParams);
		setBackgroundColor(Color.argb(76, 0, 0, 0));
		initPaints();
	}

	public final void initPaints() {
		handleWidth = ViewUtils.scaleToPixels(16);
		progress = 0.5f;

		thumbPaint = new Paint();
		thumbPaint.setStrokeCap(Paint.Cap.ROUND);
		thumbPaint.setStrokeWidth(ViewUtils.scaleToPixels(16));
		outlinePaint = new Paint();
		outlinePaint.setARGB(204, 255, 255, 255);
		float outlineWidth = ViewUtils.scaleToPixels(2);
		outlinePaint.setStrokeWidth(outlineWidth);
		outlinePaint.setStyle(Paint.Style.STROKE);

		trackLeft = ViewUtils.scaleToPixels(16 + 256);
		trackWidth = ViewUtils.scaleToPixels(1471);
		trackRect = new RectF(trackLeft, ViewUtils.scaleToPixels(100), ViewUtils.scaleToPixels(1743), ViewUtils.scaleToPixels(100 + 16));
		borderRect = new RectF(trackRect.left + outlineWidth / 2.0f, trackRect.top + outlineWidth / 2.0f, trackRect.right - outlineWidth / 2.0f, trackRect.bottom - outlineWidth / 2.0f);
		// Insetting by half the handle width makes top equal bottom, leaving a zero-height line;
		// drawn with a round-capped 16-point stroke, it fills the outlined 16-point band.
		trackRect = new RectF(trackRect.left + handleWidth / 2.0f, trackRect.top + handleWidth / 2.0f, trackRect.right - handleWidth / 2.0f, trackRect.bottom - handleWidth / 2.0f);
		icon = ViewUtils.loadBitmap(this, "tcg_edit_process_btn");
		iconWidth = ViewUtils.scaleToPixels(40);
		iconRect = new Rect(0, ViewUtils.scaleToPixels(80), iconWidth, ViewUtils.scaleToPixels(132));
		// Raw pixels, not scaled, unlike the other sizes.
		touchPadding = 20;

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(ViewUtils.scaleToPixels(36));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.parseColor("#FFE2E2E2"));
		Rect bound = new Rect();
		String text = "调整大小";
		textPaint.getTextBounds(text, 0, text.length(), bound);
		textX = ViewUtils.scaleToPixels(137);
		// textX is the label's center because the paint aligns CENTER; the baseline sits half the
		// text height below y 101 so the glyphs center vertically on it.
		textY = ViewUtils.scaleToPixels(101) + bound.height() / 2;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int actionId = ev.getActionMasked();
		if(actionId == MotionEvent.ACTION_DOWN){
			// 只有按在滑块附近才开始拖拽
			if (ev.getX() < iconRect.left - touchPadding || ev.getX() > iconRect.right + touchPadding || ev.getY() < iconRect.top - touchPadding || ev.getY() > iconRect.bottom + touchPadding) {
				// Returning false on ACTION_DOWN outside the thumb's box, grown by touchPadding on
				// each side, means the view gets no more events from that gesture.
				return false;
			}
		} else if (actionId == MotionEvent.ACTION_MOVE) {
			// Maps x onto the track: at design scale, x 1007.5 gives (1007.5 − 272) / 1471 = 0.5.
			// Values slightly out of range are clamped to 0 or 1.
			float p = (ev.getX() - trackLeft) / trackWidth;
			if (p < 1e-05) p = 0.0f;
			if (p > 1.00001) p = 1.0f;
			// Changes of 0.01 or less are dropped, so small jitter neither redraws nor calls the
			// listener.
			if (Math.abs(p - progress) > 0.01f) {
				setProgress(p);
				if (progressListener != null) {
					progressListener.onProgressChanged(p);
				}
			}
		}
		return true;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		this.invalidate();
	}

	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public interface ProgressListener {
		void onProgressChanged(float value);
	}
}
