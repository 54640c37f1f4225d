/*
 * Keeps one shared record of video size, rotation, scale type and view size, and after each change
 * recomputes where the video should be drawn inside the view. The result is pushed to Observers as
 * a Rect. Every setter ignores a value equal to the current one; otherwise it stores the value and
 * calls updateViewPort. That method swaps width and height for quarter-turn rotations, stops while
 * any input is missing and otherwise calls create. Registering an observer also triggers a
 * recompute, so the observer receives the current layout at once.
 */
package com.tencent.tcr.sdk.hide;

import android.graphics.Rect;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.ScaleType;
import com.tencent.tcr.sdk.api.VideoRotation;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class ViewPort extends Observable {
    private static final String TAG = "ViewPort";
    /**
     * Last computed layout, null until all inputs are valid; its right and bottom fields hold
     * width and height, not edges.
     */
    private Rect mViewPort;
    private VideoRotation mVideoRotation = VideoRotation.ROTATION_0;
    private ScaleType mScaleType = ScaleType.SCALE_ASPECT_FIT;
    private int mRawVideoWidth;
    private int mRawVideoHeight;
    private int mViewWidth;
    private int mViewHeight;

    // The returned Rect holds (left, top, width, height) rather than (left, top, right, bottom)
    private static Rect create(ScaleType mode, int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        // Both sizes are at least 1 when this is reached from updateViewPort, so these divisions
        // never see zero.
        double mVideoAspectRatio = videoWidth * 1.0 / videoHeight;
        double mViewAspectRatio = viewWidth * 1.0 / viewHeight;

        LogUtils.d(TAG, String.format(Locale.ENGLISH, "scaleType:%s video[%d,%d]:%3f view[%d,%d]:%3f", mode, videoWidth, videoHeight, mVideoAspectRatio, viewWidth, viewHeight, mViewAspectRatio));

        switch (mode) {
            case SCALE_ASPECT_FIT:
                // Example: video 1000x500 (ratio 2.0) in a 3000x1000 view (3.0) gives width 2000
                // and padding 500, so Rect(500,0,2000,1000). In a 1000x1000 view it takes the else
                // branch: height 500, padding 250, Rect(0,250,1000,500).
                if (mViewAspectRatio > mVideoAspectRatio) {
                    // viewSize fit videoHeight (black bar at left&right)
                    int mViewWidthReal = (int) (mVideoAspectRatio * viewHeight);
                    int mPadding = (viewWidth - mViewWidthReal) / 2;
                    return new Rect(mPadding, 0, mViewWidthReal, viewHeight);
                } else {
                    // viewSize fit videoWidth (black bar at top&bottom)
                    int mViewHeightReal = (int) (viewWidth / mVideoAspectRatio);
                    int mPadding = (viewHeight - mViewHeightReal) / 2;
                    return new Rect(0, mPadding, viewWidth, mViewHeightReal);
                }

            case SCALE_ASPECT_FILL:
                // Stretches the video over the whole view, ignoring aspect ratio.
                return new Rect(0, 0, viewWidth, viewHeight);

            case SCALE_ASPECT_CROP:
                // Covers the whole view and can overflow it: video 1000x500 in a 3000x1000 view
                // gives height 1500 and padding -250. The result, Rect(0,-250,3000,1500), extends
                // past the top and bottom.
                if (mViewAspectRatio > mVideoAspectRatio) {
                    // viewSize fit videoWidth (crop videoHeight)
                    int mViewHeightReal = (int) (viewWidth / mVideoAspectRatio);
                    int mPadding = (viewHeight - mViewHeightReal) / 2;
                    return new Rect(0, mPadding, viewWidth, mViewHeightReal);
                } else {
                    // viewSize fit videoHeight (crop videoWidth)
                    int mViewWidthReal = (int) (viewHeight * (videoWidth * 1.0 / videoHeight));
                    int mPadding = (viewWidth - mViewWidthReal) / 2;
                    return new Rect(mPadding, 0, mViewWidthReal, viewHeight);
                }
        }

        // Reached only for a ScaleType constant that none of the cases handle.
        throw new IllegalArgumentException(String.format(Locale.ENGLISH, "unexpected ScaleType:%s", mode));
    }

    public static ViewPort getInstance() {
        return SingletonHolder.getInstance();
    }

    private void updateViewPort() {
        if (this.mVideoRotation == null) {
            LogUtils.v(TAG, "updateViewPort() mVideoRotation=null");
            return;
        }

        int mVideoWidthRotation;
        // A rotation value whose quotient by 90 is odd (90, 270) is a quarter turn, so width and
        // height are swapped; 0 and 180 keep them.
        if (this.mVideoRotation.getValue() / 90 % 2 == 0) {
            mVideoWidthRotation = this.mRawVideoWidth;
        } else {
            mVideoWidthRotation = this.mRawVideoHeight;
        }

        int mVideoHeightRotation;
        if (this.mVideoRotation.getValue() / 90 % 2 == 0) {
            mVideoHeightRotation = this.mRawVideoHeight;
        } else {
            mVideoHeightRotation = this.mRawVideoWidth;
        }

        // Zero sizes, which are the defaults before setVideoSize and setViewSize, leave the
        // previous mViewPort in place and notify nobody.
        if (mVideoWidthRotation < 1 || mVideoHeightRotation < 1) {
            LogUtils.v(TAG, "updateViewPort() video size < 1 [" + mVideoWidthRotation + "," + mVideoHeightRotation + "]");
            return;
        }

        int mViewWidthReal = this.mViewWidth;
        int mViewHeightReal = this.mViewHeight;
        if (mViewWidthReal < 1 || mViewHeightReal < 1) {
            LogUtils.v(TAG, "updateViewPort() view size < 1 [" + mViewWidth + "," + mViewHeight + "]");
            return;
        }

        Rect viewPort;
        if (this.mScaleType == null) {
            LogUtils.v(TAG, "updateViewPort() mScaleType=null");
            return;
        } else {
            viewPort = ViewPort.create(this.mScaleType, mVideoWidthRotation, mVideoHeightRotation, mViewWidthReal, mViewHeightReal);
        }

        this.mViewPort = viewPort;

        LogUtils.v(TAG, "updateViewPort() new ViewPort:" + viewPort);
        // Observable.notifyObservers delivers only after setChanged, and every registered observer
        // gets the new Rect.
        this.setChanged();
        this.notifyObservers(viewPort);
        this.clearChanged();
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        // Recomputes and notifies every registered observer, so a newly added one receives the
        // current layout without waiting for the next setter call; nothing is sent while inputs
        // are incomplete.
        this.updateViewPort();
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public VideoRotation getVideoRotation() {
        return mVideoRotation;
    }

    public int getViewPortHeight() {
        if (null == mViewPort) {
            return 0;
        }
        return mViewPort.bottom;
    }

    public int getViewPortWidth() {
        if (null == mViewPort) {
            return 0;
        }
        return mViewPort.right;
    }

    public void setVideoRotation(VideoRotation videoRotation) {
        if (mVideoRotation == videoRotation) {
            return;
        }
        this.mVideoRotation = videoRotation;
        LogUtils.d(TAG, String.format(Locale.ENGLISH, "setVideoRotation[%d]", videoRotation.getValue()));
        this.updateViewPort();
    }

    public void setVideoScaleType(ScaleType scaleType) {
        if (mScaleType == scaleType) {
            return;
        }
        this.mScaleType = scaleType;
        LogUtils.d(TAG, String.format(Locale.ENGLISH, "setVideoScaleType[%s]", scaleType));
        this.updateViewPort();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Compared against the raw, unrotated size, so re-sending the same size does no work.
        if (this.mRawVideoWidth == videoWidth && this.mRawVideoHeight == videoHeight) {
            return;
        }
        this.mRawVideoWidth = videoWidth;
        this.mRawVideoHeight = videoHeight;
        LogUtils.d(TAG, String.format(Locale.ENGLISH, "setVideoSize[%d,%d]", videoWidth, videoHeight));
        this.updateViewPort();
    }

    public void setViewSize(int viewWidth, int viewHeight) {
        if (this.mViewWidth == viewWidth && this.mViewHeight == viewHeight) {
            return;
        }
        this.mViewWidth = viewWidth;
        this.mViewHeight = viewHeight;
        LogUtils.d(TAG, String.format(Locale.ENGLISH, "setViewSize[%d,%d]", viewWidth, viewHeight));
        this.updateViewPort();
    }

    private ViewPort() {
    }

    /**
     * Holder idiom: INSTANCE is built when this class first initializes, which happens on the
     * first getInstance call, and class initialization ensures a single instance.
     */
    public static class SingletonHolder {
        private static final ViewPort INSTANCE = new ViewPort();

        private SingletonHolder() {
        }

        public static ViewPort getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

}
