/*
 * Most dialog methods first close any open dialog, and all of them return early while isPause is
 * set, so no dialog is shown on a paused screen; the stop and error dialogs also post
 * closeRunnable on mHandler to finish after 5 s. Each button and the timer check isPause again, so
 * a tap or timeout that arrives while paused does not finish the screen. onCreate sets up the
 * window and calls the host's openGameWindow; onDestroy drops pending handler work, reports
 * isHangup and stops the game unless the user hung up.
 */
package com.zalbero.sdk.cn.ac;

import android.animation.Animator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.service.NetWork;
import com.welrarex.core.log.L;
import com.welrarex.core.util.WeakHandler;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * Base of the stream screen as an Activity, the twin of BaseCloudFragment: full-screen window,
 * the exit (exit or hang up), game-stopped, reconnect and error dialogs, and the teardown that
 * stops the game on the server unless the user hung up. Leaving the screen finishes the Activity.
 */
public abstract class BaseCloudActivity extends AppCompatActivity {

    private final String TAG = "[BaseCloudActivity 远程桌面]";
    /**
     * Set to this in onCreate; every dialog is built on it and the spinner animation loads with
     * it.
     */
    protected Activity mActivity;
    /**
     * Posts closeRunnable on the main looper; onDestroy sets it to null, which is why each use
     * checks for null first.
     */
    protected Handler mHandler = new WeakHandler<>(this);
    protected boolean isReceiveServerInterrupt;//游戏是否被中断
    /**
     * True until the first onResume, and again from each onPause: no dialog appears meanwhile.
     */
    protected boolean isPause = true;
    /**
     * Set true only by the hang-up button; onDestroy passes it to the host and skips stopping the
     * game when it is true.
     */
    protected boolean isHangup;
    /**
     * Text of the last stop or error message; showErrorAnyLayer records it even when paused.
     */
    protected String errMsg;

    /**
     * Each layer is kept while shown so its show method can refuse a second copy; dismissDialog
     * nulls it only if it was still showing.
     */
    protected Layer reconnectDialog;
    protected Layer closeDialog;
    protected Layer gameStopDialog;
    protected Layer errorDialog;
    protected int gamepadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        //屏蔽标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //半透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        hideSystemUI();
        // setSystemUiVisibility sets the whole value, so only these three layout flags remain
        // after this line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        //强制横屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only devices below Android 4.3 are forced to landscape here.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // The volume keys then adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // On Android 9 and later the window is kept out of the display cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        if (RayConfig.gameConnectServerListener != null) {
            RayConfig.gameConnectServerListener.openGameWindow();
        }
    }

    /**
     * Builds a dialog without showing it: a translucent black, blurred backdrop, content that
     * slides up with a fade and leaves the same way, and a back key that never closes it. Callers
     * add click handlers, then call show.
     */
    private Layer showDialog(int layoutId, boolean cancelableOnTouchOutside) {
        return AnyLayer.dialog(mActivity)
                .contentView(layoutId)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(cancelableOnTouchOutside)
                .cancelableOnClickKeyBack(false)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomAlphaInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomAlphaOutAnim(target);
                    }
                });
    }

    /**
     * 点击关闭窗口显示对话框: exit, or hang up (the game keeps running on the server).
     */
    protected void showCloseDialogView() {
        // An exit dialog that is already visible is left as it is, and the other dialogs stay
        // untouched.
        if (closeDialog != null && closeDialog.isShow()) {
            return;
        }
        // Closing comes before the pause check, so a paused screen ends up with no dialog at all.
        dismissDialog();
        if (isPause) {
            return;
        }
        L.i(TAG, "show 您正在退出游戏，请选择是否挂机...");
        // Unlike the stop and error dialogs, a tap outside closes this one.
        closeDialog = showDialog(R.layout.pop_close_connect, true)
                .onClick((layer, view) -> {
                    layer.dismiss();
                    // Clicks can arrive after onPause, so the pause check is repeated here; the
                    // tapped dialog is already closed.
                    if (isPause) {
                        return;
                    }
                    // Exit: isHangup false makes onDestroy stop the game on the server.
                    isHangup = false;
                    L.i(TAG, "手动点击直接退出");
                    finish();
                }, R.id.tvBtn1)
                .onClick((layer, view) -> {
                    layer.dismiss();
                    if (isPause) {
                        return;
                    }
                    // Hang up: the server is told with the current running id before finishing,
                    // and isHangup true makes onDestroy skip stopApp.
                    NetWork.hangUpApp(RayConfig.currentRunningId, true, null);
                    isHangup = true;
                    L.i(TAG, "手动点击挂机");
                    finish();
                }, R.id.tvBtn2)
                .show();
        ((TextView) closeDialog.getView(R.id.tvBtn1)).setText(R.string.raygamessdk_toexit);
        ((TextView) closeDialog.getView(R.id.tvBtn2)).setText(R.string.raygamessdk_hangup);
        ((TextView) closeDialog.getView(R.id.tv_dialog_content)).setText(R.string.raygamessdk_exiting_pleasechoosehangupornot);
    }

    /**
     * 游戏被终止的弹窗; closes the screen on its button or after 5 s.
     *
     * @param hintMsg 提示信息
     */
    protected void showGameStop(String hintMsg) {
        if (gameStopDialog != null && gameStopDialog.isShow()) {
            return;
        }
        dismissDialog();
        if (isPause) {
            return;
        }
        // The dialog always shows this fixed text; hintMsg is only logged when the button is
        // tapped.
        errMsg = getString(R.string.raygamessdk_gameclose_pleaserestart);
        L.e(TAG, "showGameStop 游戏已停止...");
        gameStopDialog = showDialog(R.layout.pop_hint, false)
                .onClick((layer, view) -> {
                    if (mHandler != null) {
                        // Cancels the pending auto-close so finish does not run a second time.
                        mHandler.removeCallbacks(closeRunnable);
                    }
                    layer.dismiss();
                    if (isPause) {
                        return;
                    }
                    L.i(TAG, hintMsg);
                    finish();
                }, R.id.tvBtn)
                .show();
        ((TextView) gameStopDialog.getView(R.id.tv_dialog_content)).setText(errMsg);
        if (mHandler != null) {
            mHandler.removeCallbacks(closeRunnable);
            // Removing first keeps a single pending timer: a dialog shown at 0 s finishes the
            // screen at 5 s unless it is tapped or the screen is paused by then.
            mHandler.postDelayed(closeRunnable, 5000);
        }
    }

    /**
     * 显示重连对话框
     */
    protected void showReconnect() {
        if (reconnectDialog != null && reconnectDialog.isShow()) {
            return;
        }
        // When paused, the other dialogs are closed and nothing is shown; otherwise they are left
        // open and this dialog is added over them.
        if (isPause) {
            dismissDialog();
            return;
        }
        L.i(TAG, "显示开始重连对话框...");
        reconnectDialog = showDialog(R.layout.pop_reconnect, false).show();
        ImageView ivLoad = reconnectDialog.getView(R.id.ivLoad);
        Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.loading_iv);
        operatingAnim.setInterpolator(new LinearInterpolator());
        ivLoad.startAnimation(operatingAnim);
    }

    /**
     * 隐藏所有弹窗
     */
    protected void dismissDialog() {
        // A reference is dropped only with a visible dialog; one closed by its own button keeps
        // its reference until its method runs again.
        if (reconnectDialog != null && reconnectDialog.isShow()) {
            reconnectDialog.dismiss();
            reconnectDialog = null;
        }
        if (closeDialog != null && closeDialog.isShow()) {
            closeDialog.dismiss();
            closeDialog = null;
        }
        if (gameStopDialog != null && gameStopDialog.isShow()) {
            gameStopDialog.dismiss();
            gameStopDialog = null;
        }
        if (errorDialog != null && errorDialog.isShow()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Auto-exit 5 s after the stop or error dialog shows, unless paused.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // A timeout reached while paused does nothing and is not posted again, so the screen
            // stays open.
            if (isPause) {
                return;
            }
            L.i(TAG, "5秒没有点击，自动关闭");
            finish();
        }
    };

    /**
     * 退出远程页面
     */
    protected void exceptionExit() {
        L.i(TAG, "异常关闭远程");
        finish();
    }

    /**
     * 隐藏底部按钮
     */
    protected void hideSystemUI() {
        // Plain immersive mode: a swipe brings the bars back, and they stay until the flags are
        // set again. The light-status-bar flag asks for dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
    }

    protected void hideSystemUi(int delayed) {
        // The decor view has no handler until it is attached to a window; until then nothing is
        // scheduled.
        Handler handler = getWindow().getDecorView().getHandler();
        if (handler != null) {
            // Only the latest request counts: a call with 0 ms followed at once by one with 3000
            // ms hides the bars once, 3 s after the second call.
            handler.removeCallbacks(hideSystemUi);
            handler.postDelayed(hideSystemUi, delayed);
        }
    }

    protected final Runnable hideSystemUi = () -> {
        // In multi-window mode on Android 7 and later only the stable layout flag is kept, so the
        // bars stay visible; otherwise sticky immersive hides both bars, and a swipe shows them
        // only briefly.
        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Open dialogs stay on screen, but their buttons and the auto-close timer check this flag
        // and do nothing.
        isPause = true;
        //收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 游戏出错的弹窗; closes the screen on its button or after 5 s.
     *
     * @param hintMsg 提示信息
     */
    protected void showErrorAnyLayer(String hintMsg) {
        if (errorDialog != null && errorDialog.isShow()) {
            return;
        }
        dismissDialog();
        // Stored before the pause check, so the message is kept even when no dialog shows.
        errMsg = hintMsg;
        L.i(TAG, "showErrorAnyLayer 连接出错了:" + hintMsg);
        if (isPause) {
            return;
        }
        errorDialog = showDialog(R.layout.pop_hint, false)
                .onClick((layer, view) -> {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(closeRunnable);
                    }
                    // Here the pause check comes before dismiss, so a tap while paused leaves the
                    // dialog open.
                    if (isPause) {
                        return;
                    }
                    layer.dismiss();
                    exceptionExit();
                }, R.id.tvBtn)
                .show();
        ((TextView) errorDialog.getView(R.id.tv_dialog_content)).setText(hintMsg);
        if (mHandler != null) {
            mHandler.removeCallbacks(closeRunnable);
            mHandler.postDelayed(closeRunnable, 5000);
        }
    }

    /**
     * 根据错误码获取错误提示: -2, -3 and -4 are decoder errors, anything else a closed connection.
     */
    protected String getErrorMsg(long errorCode) {
        // Any code other than -2, -3 or -4, such as 0 or -1, keeps this connection-closed message;
        // -3, for example, gives the nosupport_decodeformat string.
        String errStr = getString(R.string.raygamessdk_joinclosed_pleasetryagainlater);
        if (errorCode == -2) {
            errStr = getString(R.string.raygamessdk_nosupport_hevcformat);
        } else if (errorCode == -3) {
            errStr = getString(R.string.raygamessdk_nosupport_decodeformat);
        } else if (errorCode == -4) {
            errStr = getString(R.string.raygamessdk_setvedioformat_error);
        }
        L.i(TAG, "getErrorMsg = " + errStr + "  errorCode=" + errorCode);
        return errStr;
    }

    protected void hideNavigationBar() {
        // Plain immersive flags are written to the window attributes; the decor view then gets the
        // sticky set together with the layout flags.
        int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = uiFlags;
        window.setAttributes(params);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops every pending closeRunnable so that finish never runs on a destroyed screen;
            // null makes later dialog code skip its timer.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (RayConfig.gameConnectServerListener != null) {
            RayConfig.gameConnectServerListener.closeGameWindow(isHangup);
        }
        L.i(TAG, "onDestroy");
        // A hung-up game keeps running on the server; any other exit stops it.
        if (!isHangup) {
            NetWork.stopApp(null, null, null);
        }
    }
}
