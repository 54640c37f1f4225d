/*
 * A stats overlay that shows session figures (ping, resolution with frame rate, network speed,
 * decode time, elapsed time and the set bitrate) and copies several of them into static
 * `RayConfig` fields for other code to read. `init` inflates the layout and starts a one-second
 * timer for the clock and bitrate labels; `checkSpeed` starts a background thread that samples
 * network speed every three seconds. Each public setter posts its UI work to the view's queue, so
 * the labels are only touched on the UI thread. `destroy`, also run on detach, stops both the
 * thread and the timer.
 */
package com.zalbero.sdk.cn.view.param;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.welrarex.core.util.DateUtil;
import com.welrarex.core.util.NetSpeedUtil;
import com.welrarex.core.views.custom.BaseView;
import com.welrarex.core.views.sys.MTextView;

import java.util.Timer;
import java.util.TimerTask;

public class VedioParamView extends BaseView {

    private MTextView tvPing;
    private MTextView tvBitrate;
    private MTextView tvInfo2;
    private MTextView tvSpeed;
    private MTextView tvTime;
    private MTextView tvShowTime;
    private MTextView tvSetBit;

    /**
     * `info1` holds the resolution followed by a space and `info2` holds "<n>fps"; `tvInfo2` shows
     * them joined.
     */
    private String info1 = "";
    private String info2 = "";

    private int decodeTime;
    private int renderTime;

    /**
     * Volatile because `destroy` writes it on the UI thread while the worker loop reads it to
     * decide whether to continue.
     */
    private volatile Thread thread;
    private Timer timer;

    public VedioParamView(Context context) {
        super(context);
    }

    public VedioParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VedioParamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_game_param, this);

        tvPing = findViewById(R.id.tvPing1);
        tvBitrate = findViewById(R.id.tvBitrate);
        tvInfo2 = findViewById(R.id.tvInfo2);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvTime = findViewById(R.id.tvTime);
        tvShowTime = findViewById(R.id.tvShowTime);
        tvSetBit = findViewById(R.id.tvSetBit);

        setTime();
    }

    public void checkSpeed(String ip, Callback callback) {
        // Only one sampler runs; later calls do nothing until `destroy` clears the field.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends once `destroy` has cleared the field or interrupted the
                    // thread. `SystemClock.sleep` does not throw on interrupt, so one more sample
                    // may still be taken and posted after `destroy`.
                    while (thread == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
                        SystemClock.sleep(3 * 1000);
                        // Measured for this app's uid off the UI thread; the value then reaches
                        // the UI thread through `post`.
                        final float speed = NetSpeedUtil.getNetSpeed(getContext().getApplicationInfo().uid);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (tvSpeed.getVisibility() != VISIBLE) {
                                    tvSpeed.setVisibility(VISIBLE);
                                }
                                RayConfig.cureentSpeed = speed;
                                // Shown as, for example, "12.5kBs"; the callback also runs on the
                                // UI thread.
                                tvSpeed.setText(String.valueOf(speed + "kBs"));
                                if (callback != null) {
                                    callback.netSpeed(speed);
                                }
                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }

    public void setTime() {

        // Each call creates a new `Timer`; the first tick comes after one second, then one every
        // second.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        long time = System.currentTimeMillis();
                        // Elapsed whole seconds since `RayConfig.startGameTime`; a 125000 ms
                        // difference gives 125, which `DateUtil` formats.
                        time = (time - RayConfig.startGameTime) / 1000;
                        tvShowTime.setText(DateUtil.convertCutDownTime(time));

                        // A non-positive bitrate is replaced with 2000 in `RayConfig` itself, not
                        // just in the label.
                        if (RayConfig.bitValue <= 0) {
                            RayConfig.bitValue = 2000;
                        }

                        tvSetBit.setText(String.valueOf(RayConfig.bitValue + "bit"));
                    }
                });
            }
        }, 1000, 1000);
    }

    public void setFps(final int fps) {
        post(new Runnable() {
            @Override
            public void run() {
                // Skips the UI update when the frame rate text has not changed.
                if (!info2.equals(fps + "fps")) {
                    info2 = fps + "fps";
                    if (tvInfo2.getVisibility() != VISIBLE) {
                        tvInfo2.setVisibility(VISIBLE);
                    }
                    tvInfo2.setText(info1 + info2);
                    // Stores the label minus "fps"; resolution "1280x720" and 60 fps give
                    // "1280x720 60".
                    RayConfig.cureentFramFps = tvInfo2.getText().toString().replace("fps", "");
                }
            }
        });
    }

    public void  setResolution(final String resolution) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!info1.equals(resolution)) {
                    info1 = resolution + " ";
                    if (tvInfo2.getVisibility() != VISIBLE) {
                        tvInfo2.setVisibility(VISIBLE);
                    }
                    tvInfo2.setText(info1 + info2);
                    RayConfig.cureentFramFps = tvInfo2.getText().toString().replace("fps", "");
                }

            }
        });
    }

    public void setPing(final int ms) {
        post(new Runnable() {
            @Override
            public void run() {
                // -1 hides and clears the label and leaves `RayConfig.pingDelay` at its last
                // value.
                if (ms == -1) {
                    if (tvPing.getVisibility() != GONE) {
                        tvPing.setVisibility(GONE);
                    }
                    tvPing.setText("");
                } else {
                    if (tvPing.getVisibility() != VISIBLE) {
                        tvPing.setVisibility(VISIBLE);
                    }
                    tvPing.setText(String.valueOf(ms + "ms"));
                    RayConfig.pingDelay = ms;
                }
            }
        });
    }

    public void setBitrate(final int kbps) {
    }

    public void setRenderTime(final int renderTime) {
    }

    public void setDecodeTime(final int decodeTime) {
        // Stored in the field so the posted runnable shows the newest value when it runs, even if
        // several calls were queued.
        this.decodeTime = decodeTime;
        post(new Runnable() {
            @Override
            public void run() {
                if (tvTime.getVisibility() != VISIBLE) {
                    tvTime.setVisibility(VISIBLE);
                }
                tvTime.setText(String.valueOf(VedioParamView.this.decodeTime + "ms "));
            }
        });
    }

    /**
     * Null checks make repeat calls do nothing; the clock is not restarted afterwards.
     */
    public void destroy() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    public interface Callback {
        void netSpeed(float speed);
    }
}
