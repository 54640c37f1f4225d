/*
 * Base for loading overlays that hide themselves together with a host FrameLayout. startLoading
 * must run first to record that host: until then parent is null and both finish methods do
 * nothing. loadingFinish hides the host and this view at once, and loadingFinishDelay does the
 * same after 800 ms. Subclasses store a cancel/end listener through OnCancelStartListener(...) and
 * read it from the protected field.
 */
package com.zalbero.sdk.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welrarex.core.views.custom.BaseView;

public abstract class BaseLoadingView extends BaseView {
    protected FrameLayout parent;
    protected OnCancelStartListener OnCancelStartListener;

    public BaseLoadingView(Context context) {
        super(context);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    public void startLoading(FrameLayout parent) {
        this.parent = parent;
    }

    public void loadingFinish() {
        // Skips the work once the host is already GONE, so repeated finish calls do nothing.
        if (parent != null && parent.getVisibility() != GONE) {
            parent.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    public void loadingFinishDelay() {
        if (parent != null && parent.getVisibility() != GONE) {
            // The GONE check runs when the task is posted, not when it runs, so two quick calls
            // post two runnables; both only set GONE.
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.setVisibility(GONE);
                    BaseLoadingView.this.setVisibility(GONE);
                }
            }, 800);
        }
    }

    public void OnCancelStartListener(OnCancelStartListener OnCancelStartListener) {
        this.OnCancelStartListener = OnCancelStartListener;
    }

    public interface OnCancelStartListener {
        void onCancelStart();

        void onLoadingEnd(String typeName,int pgTimeMs);
    }
}
