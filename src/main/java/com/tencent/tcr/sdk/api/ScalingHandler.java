package com.tencent.tcr.sdk.api;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.utils.NumberUtil;

import java.util.Locale;

/**
 * <p>Handling scaling action.</p>
 */
public class ScalingHandler implements View.OnTouchListener {


    private final PcTouchHandler mTouchHandler;

    public ScalingHandler(PcTouchHandler touchHandler) {
        mTouchHandler = touchHandler;

    }

    private static final String TAG = "ScalingHandler";
    private float mSpacing;
    private float mMinScale = 1.0f;
    private float mMaxScale = 5.0f;
    private boolean mPressSecondFinger = false;
    private float downX1, downX2, downY1, downY2;
    private View mView;
    private PinchListener mPinchZoomListener;

    /**
     * Need pivot to the pivot point of the initial gesture, if the last pivot point wasn't updated.
     */
    private boolean mNeedPivoted = false;
    /**
     * Start scaling view after pinch out greater than 100, or pinch in greater than 100 while zoomed in.
     * Stops when the second finger is released.
     */
    private boolean mStartScaled = false;
    private Rect mPinchOffset = new Rect();

    private void doScalingView(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                downX1 = downY1 = downX2 = downY2 = 0;
                // fall through
            case MotionEvent.ACTION_POINTER_UP:
                resetPressState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPressSecondFinger = true;
                mSpacing = getSpacing(event);
                downX1 = event.getX(0);
                downX2 = event.getX(1);
                downY1 = event.getY(0);
                downY2 = event.getY(1);
                if (NumberUtil.isEqual(view.getScaleX(), 1.0f)) {
                    mNeedPivoted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressSecondFinger) {
                    mTouchHandler.resetTouch();
                    doingPivot(view, event);
                }
                break;
            default:
                LogUtils.d(TAG, String.format(Locale.ENGLISH, "do not handle %s for event:%s", "doScalingView", event));
                return;
        }
    }

    private void doingPivot(View view, MotionEvent event) {
        float size = getSpacing(event) - mSpacing;
        float scale = size / view.getWidth();
        if (size < 0 && Math.abs(scale) > 0.01f) {
            scale *= 1.5;
        }
        float scaleSize = scale + view.getScaleX();
        boolean isScaling = size > 100;
        boolean needZoomImage = size < -100 && view.getScaleX() > 1.1 && view.getScaleY() > 1.1;
        if (isScaling || needZoomImage) {
            mStartScaled = true;
        }
        if (mStartScaled) {
            if (mNeedPivoted) {
                // 第一次缩放的时候才需要设置缩放中心
                if (size > 100) {
                    setPivot(view, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mNeedPivoted = false;
                }
            }
            float scaleTo = Math.min(Math.max(scaleSize, mMinScale), mMaxScale);
            setScale(view, scaleTo, scaleTo);
        } else if (view.getScaleX() > 1) {
            float _transX = -((event.getX(0) + event.getX(1) - downX1 - downX2) / 2);
            float _transY = -((event.getY(0) + event.getY(1) - downY1 - downY2) / 2);
            setSelfPivot(view, _transX, _transY);
        }
    }

    /**
     * The purpose here is that when the magnification is greater than 1, in default state,
     * it is impossible to move the view in any direction.
     * In most cases, you can move the view only in the direction opposite to the size of the view.
     *
     * <p>transX : </p>
     * <ul>
     *   <li>negative number, the leftmost side of the zoomed view cannot exceed 0</li>
     *   <li>positive number, only view's layout width can be moved to the left</li>
     * </ul>
     * transY: The same.
     */
    private void setSelfPivot(View view, float tranX, float tranY) {
        float x = view.getPivotX() + tranX;
        float y = view.getPivotY() + tranY;
        int maxW = view.getWidth() + mPinchOffset.right;
        int maxH = view.getHeight() + mPinchOffset.bottom;
        if (x < 0 && y < 0) {
            x = Math.max(-mPinchOffset.left, x);
            y = Math.max(-mPinchOffset.top, y);
        } else if (x > 0 && y < 0) {
            y = Math.max(-mPinchOffset.top, y);
            x = Math.min(x, maxW);
        } else if (x < 0 && y > 0) {
            x = Math.max(-mPinchOffset.left, x);
            x = Math.min(x, 0);
            y = Math.min(y, maxH);
        } else {
            x = Math.min(x, maxW);
            y = Math.min(y, maxH);
        }
        if (x != view.getPivotX() || y != view.getPivotY()) {
            setPivot(view, x, y);
        }
    }

    /**
     * Set the scale range of the zoom. The range is only applied if min is greater than 0 and max is greater than 1.
     *
     * @param min The minimum value for scaling.
     * @param max The maximum value allowed to scale.
     */
    public void enableScaling(float min, float max) {
        if (min > 0 && max > 1) {
            mMinScale = min;
            mMaxScale = max;
        }
        LogUtils.i(TAG, "scaling range[" + min + "," + max + "]");
    }

    private float getSpacing(float x1, float x2, float y1, float y2) {
        // 两点的x坐标差
        float x = x1 - x2;
        //两点的y坐标差
        float y = y1 - y2;
        //两点的距离平方再开方，得到最终距离
        return (float) Math.sqrt(x * x + y * y);
    }

    private float getSpacing(MotionEvent event) {
        return getSpacing(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
    }

    private void resetPressState() {
        if (mPressSecondFinger) {
            mTouchHandler.resetTouch();
            mStartScaled = false;
        }
        mPressSecondFinger = false;
    }

    private void setPivot(View view, float x, float y) {
        view.setPivotX(x);
        view.setPivotY(y);
        if (mPinchZoomListener != null) {
            mPinchZoomListener.onPivot(x, y);
        }
    }

    private void setScale(View view, float scaleX, float scaleY) {
        if (view != null) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
        if (mPinchZoomListener != null) {
            mPinchZoomListener.onScale(scaleX, scaleY);
        }
    }

    /**
     * Handles multi-pointer events; single-pointer events are not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() > 1) {
            doScalingView(v, event);
            mView = v;
            return true;
        }
        return false;
    }

    /**
     * <p>Reset view to 1x</p>
     */
    public void resetScaling() {
        Rect tempOffset = mPinchOffset;
        setPinchOffset(new Rect());
        setScale(mView, 1f, 1f);
        mPinchOffset = tempOffset;
    }

    /**
     * Set the callback for the zoom, to inform the outside of the zoom size.
     */
    public void setOnPinchZoomListener(PinchListener pinchZoomListener) {
        this.mPinchZoomListener = pinchZoomListener;
    }

    /**
     * Set [left,top] to the offset of [getPivotX(),getPivotY()], and [right,bottom] to the offset of
     * [getPivotX() + getWidth(),getPivotY() + getHeight()]. Negative number is to shrink the range,
     * positive number is to expand.
     */
    public void setPinchOffset(Rect offset) {
        mPinchOffset = offset;
    }
}
