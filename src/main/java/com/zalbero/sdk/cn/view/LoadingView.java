/*
 * Shows a connecting screen whose progress bar is advanced by a background Timer and whose caption
 * changes as progress crosses thresholds. startLoading records the parent, resets the caption and
 * starts the timer. Each tick reads the bar, adds a step and posts the new value and caption to
 * the UI thread. The timer cancels itself once its time limit passes, and onDetachedFromWindow
 * cancels it if the view leaves the window first. loadingFinish sets the bar to 100 before the
 * base class finishes.
 */
package com.zalbero.sdk.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.welrarex.core.views.sys.MTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 此视图为正在连接服务器的显示视图
 */
public class LoadingView extends BaseLoadingView {

    private Timer timer;

    private long startTime;

    private ProgressBar progressBar;

    private MTextView tvProgressText;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates the layout into this view itself, so the two lookups below search its children.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        tvProgressText = (MTextView) findViewById(R.id.tvProgressText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void startLoading(FrameLayout parent) {
        this.parent = parent;
        tvProgressText.setText(R.string.raygamessdk_value_loading);
        // Elapsed time is measured from this stamp on every tick.
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long progress;
                // The limit is 3000 ms normally or 7000 ms in test-speed mode. Once it passes, the
                // timer cancels itself and no further steps are made, so the bar stays at whatever
                // it last reached.
                if (System.currentTimeMillis() - startTime > (RayConfig.isTestSpeed? 6000 + 1000: 2888 + 112)) {
                    // Copied to a local so the check and the cancel act on one reference while
                    // onDetachedFromWindow may null the field from the UI thread.
                    Timer currentTimer = timer;
                    if (currentTimer != null) {
                        currentTimer.cancel();
                        timer = null;
                    }
                } else {
                    if (progressBar != null) {
                        // The step is 8 every 200 ms normally, so ticks give 8, 16, 24, 32 and so
                        // on. The value is clamped at 100 so it never overshoots.
                        progress = progressBar.getProgress() + (RayConfig.isTestSpeed? 6: 8);
                        if (progress > 100) progress = 100;
                        final int finalValue = (int) progress;
                        // The bar and caption are changed through post so the updates run on the
                        // UI thread rather than the Timer thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Values from 32 through 56 show the game-loading text, and 64 and
                                // above show the joining text. A value of exactly 60, or at most
                                // 30, leaves the caption unchanged.
                                if (finalValue > 30 && finalValue < 60) {
                                    tvProgressText.setText(R.string.raygamessdk_game_loading);
                                } else if(finalValue > 60) {
                                    tvProgressText.setText(R.string.raygamessdk_tobejoin);
                                }
                                progressBar.setProgress(finalValue);
                            }
                        });
                    }
                }
            }
        }, RayConfig.isTestSpeed? 400: 200, RayConfig.isTestSpeed? 400: 200);
    }


    @Override
    public void loadingFinish() {
        // Forces the bar full whether the timer has not yet reached 100 or has already stopped.
        progressBar.setProgress(100);
        super.loadingFinish();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Timer currentTimer = timer;
        if (currentTimer != null) {
            currentTimer.cancel();
            timer = null;
        }
    }
}
