package com.tencent.tcr.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.ViewPort;

/**
 * <p>Game rendering view</p>
 */
public abstract class TcrRenderView extends FrameLayout {

    private static final String TAG = "TcrRenderView";
    public final View mRenderView;
    public final TcrRenderViewType mTcrRenderViewType;
    private View.OnTouchListener mOnTouchListener;
    private View mCursor;

    public TcrRenderView(Context context, TcrRenderViewType tcrRenderViewType) {
        super(context);

        mTcrRenderViewType = tcrRenderViewType;

        mRenderView = createRenderView(tcrRenderViewType);
        mRenderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRenderView.setFocusable(false);
        addView(mRenderView);
    }

    public abstract View createRenderView(TcrRenderViewType tcrRenderViewType);

    /**
     * <p>Set the rotation of the video.</p>
     *
     * @param rotation VideoRotation
     */
    public abstract void setVideoRotation(VideoRotation rotation);

    /**
     * <p>Set the scale type of the video.</p>
     *
     * @param scaleType ScaleType
     */
    public abstract void setVideoScaleType(ScaleType scaleType);

    /**
     * Whether to display hidden debug information
     *
     * @param show whether to display
     */
    public abstract void showDebugView(boolean show);

    /**
     * Enable or disable super resolution.
     *
     * @param enable is enabled
     */
    public abstract void enableSuperResolution(boolean enable);

    /**
     * Whether to disable the pinch function.
     *
     * @param enable false for not available.
     */
    public void enablePinch(boolean enable) {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "enablePinch() only support PcTouchHandler");
            return;
        }
        PcTouchHandler handler = (PcTouchHandler) mOnTouchListener;
        handler.enableTouch(enable);
    }

    /**
     * Reset the zoom view.
     */
    public void resetView() {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "resetView() only support PcTouchHandler");
            return;
        }
        PcTouchHandler handler = (PcTouchHandler) mOnTouchListener;
        ScalingHandler scalingHandler = handler.getScalingHandler();
        if (scalingHandler == null) {
            LogUtils.d(TAG, "resetView() scalingHandler=null");
            return;
        }
        scalingHandler.resetScaling();
    }

    /**
     * Set the listener for pinch handling.
     *
     * @param listener listener
     */
    public void setOnPinchListener(PinchListener listener) {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "setOnPinchListener() only support PcTouchHandler");
            return;
        }
        PcTouchHandler handler = (PcTouchHandler) mOnTouchListener;
        ScalingHandler scalingHandler = handler.getScalingHandler();
        if (scalingHandler == null) {
            LogUtils.d(TAG, "setOnPinchListener() scalingHandler=null");
            return;
        }
        scalingHandler.setOnPinchZoomListener(listener);
    }

    /**
     * Set the offset of pinch handling.
     */
    public void setPinchOffset(Rect offset) {
        if (!(mOnTouchListener instanceof PcTouchHandler)) {
            LogUtils.w(TAG, "setPinchOffset() only support PcTouchHandler");
            return;
        }
        PcTouchHandler handler = (PcTouchHandler) mOnTouchListener;
        ScalingHandler scalingHandler = handler.getScalingHandler();
        if (scalingHandler == null) {
            LogUtils.d(TAG, "setPinchOffset() scalingHandler=null");
            return;
        }
        scalingHandler.setPinchOffset(offset);
    }

    private MotionEvent duplicate(MotionEvent event) {
        MotionEvent duplicate = MotionEvent.obtain(event);
        Matrix original = new Matrix();
        getMatrix().invert(original);
        duplicate.transform(original);
        return duplicate;
    }

    /**
     * Set touch listener to handle motion.
     *
     * @param listener the listener
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        mOnTouchListener = listener;
    }

    /**
     * Handl motion event of touching screen.
     *
     * @param event Motion event.
     */
    public void handleMotion(MotionEvent event) {
        handleMotionInternal(true, event);
    }

    private void handleMotionInternal(boolean fromDispatch, MotionEvent event) {
        if (mOnTouchListener == null) {
            return;
        }
        if (fromDispatch) {
            MotionEvent duplicated = duplicate(event);
            mOnTouchListener.onTouch(this, duplicated);
            duplicated.recycle();
        } else {
            mOnTouchListener.onTouch(this, event);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            LogUtils.v(TAG, "onLayout");
            ViewPort.getInstance().setViewSize(getWidth(), getHeight());
        }
    }

    /**
     * <p>Set the picture displayed by the cursor, there will be no cursor by default.</p>
     *
     * @param drawable drawable of cursor
     * @param size     size of cursor
     */
    public void setCursorImage(Bitmap drawable, int size) {
        if (mCursor == null) {
            LogUtils.d(TAG, "add Cursor to GameView[" + size + "]");
            mCursor = new View(getContext());
            mCursor.setLayoutParams(new LayoutParams(size, size));
            addView(mCursor);
        } else {
            LayoutParams oldParams = ((LayoutParams) mCursor.getLayoutParams());
            oldParams.width = size;
            oldParams.height = size;
            mCursor.setLayoutParams(oldParams);
        }
        mCursor.setBackgroundDrawable(new BitmapDrawable(drawable));
    }

    /**
     * <p>Set the game view cursor position display</p>
     *
     * @param x x position
     * @param y y position
     */
    public void setCursorPos(int x, int y) {
        if (mCursor != null) {
            ((LayoutParams) mCursor.getLayoutParams()).leftMargin = x;
            ((LayoutParams) mCursor.getLayoutParams()).topMargin = y;
            mCursor.setLayoutParams(mCursor.getLayoutParams());
        }
    }

    /**
     * <p>Set the cursor display</p>
     *
     * @param visible Whether to display
     */
    public void setCursorVisibility(boolean visible) {
        if (mCursor != null) {
            mCursor.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * <p>Release resources.</p>
     */
    public abstract void release();

}
