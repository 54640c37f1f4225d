/*
 * Base fragment for a full-screen, landscape remote session screen: it inflates a layout chosen by
 * the subclass, puts the host window into immersive mode and tells the static RayConfig listener
 * that the window opened. It manages four modal AnyLayer dialogs (close, game stopped, reconnect,
 * error); each show method returns early if its own dialog is already up, and most clear the
 * others through dismissDialog first. All of them do nothing while isPause is true, which is its
 * starting value; nothing in this class clears it. The game-stopped and error dialogs post
 * closeRunnable on mHandler to end the session after 5 seconds. Every exit path calls onDestroy,
 * which tears down the handler, reports isHangup to the listener and stops the remote app unless
 * the user chose to hang up.
 */
package com.zalbero.sdk.cn.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.module.qjdesktop.commom.utils.SoftKeyBoardListener;
import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.service.NetWork;
import com.welrarex.core.log.L;
import com.welrarex.core.util.WeakHandler;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * Subclasses supply the layout through setLayoutResourceID and call the protected dialog and
 * system UI helpers.
 */
abstract class BaseCloudFragment extends Fragment {

    /**
     * Log tag shared by every L.i and L.e call in this class.
     */
    private final String TAG = "[BaseFragmentbase 远程桌面]";
    protected Activity mActivity;
    /**
     * Holds this fragment through WeakHandler. It runs closeRunnable. onDestroy sets it to null,
     * and each use checks for null first.
     */
    protected Handler mHandler = new WeakHandler<>(this);
    protected boolean isReceiveServerInterrupt;//游戏是否被中断
    /**
     * Starts true, and onPause sets it true again. Every dialog method, every button handler and
     * closeRunnable return early while it is true.
     */
    protected boolean isPause = true;
    /**
     * Set by the close dialog buttons. onDestroy passes it to the listener and skips
     * NetWork.stopApp when it is true.
     */
    protected boolean isHangup;
    /**
     * Last error text. showGameStop sets it only after its pause check, while showErrorAnyLayer
     * sets it even when the dialog is then suppressed.
     */
    protected String errMsg;

    protected View mRootView;
    /**
     * dismissDialog sets each of these back to null once it has dismissed a showing dialog.
     */
    protected Layer reconnectDialog;
    protected Layer closeDialog;
    protected Layer gameStopDialog;
    protected Layer errorDialog;
    protected int gamepadCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because init and every dialog builder use it; it is null until the fragment
        // is attached.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i2("BaseFragment onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(setLayoutResourceID(), container, false);
        // Runs after inflation so subclass overrides of init can already find views in mRootView.
        init();
        return mRootView;
    }

    /**
     * Layout resource id inflated in onCreateView.
     */
    abstract int setLayoutResourceID();

    protected void init() {
        //隐藏状态栏
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //半透明导航栏
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // On API 19 and up the setSystemUiVisibility call below replaces this whole flag set,
        // leaving only the three layout flags.
        hideSystemUI();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //布局延伸到状态栏和导航栏下方
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    // 布局位于状态栏下方
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            // Lets the window lay out over the full screen area, including where the bars sit.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        }
        //强制横屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only below API 18 is sensor landscape requested here; newer versions keep whatever
            // orientation is already set.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Makes the hardware volume keys adjust the music stream, which carries the session audio.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The attributes object must be written back with setAttributes for the cutout mode to
            // take effect.
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // Keeps content out of the display cutout area on API 28 and up.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            mActivity.getWindow().setAttributes(lp);
        }

        // Static listener; closeGameWindow in onDestroy is the matching call.
        if(RayConfig.gameConnectServerListener != null) {
            RayConfig.gameConnectServerListener.openGameWindow();
        }
    }

    /**
     * 点击关闭窗口显示对话框
     */
    protected void showCloseDialogView() {
        // Checked before dismissDialog so a second tap does not dismiss and rebuild the same
        // dialog.
        if (closeDialog != null && closeDialog.isShow()) {
            return;
        }
        dismissDialog();
        // When paused, the other dialogs are still dismissed but nothing new is shown.
        if (isPause) {
            return;
        }

        L.i(TAG, "show 您正在退出游戏，请选择是否挂机...");
        // The user can close this dialog by touching outside it, but not with the back key; the
        // two buttons give exit or hang up.
        closeDialog = AnyLayer.dialog(mActivity)
                .contentView(R.layout.pop_close_connect)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(true)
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
                })
                .onClick((layer, view) -> {
                    // Both buttons dismiss first, so the dialog goes away even if the pause check
                    // then stops the exit.
                    layer.dismiss();
                    if (isPause) {
                        return;
                    }
                    isHangup = false;
                    L.i(TAG, "手动点击直接退出");
                    // isHangup false makes onDestroy call NetWork.stopApp and report false to the
                    // listener.
                    this.onDestroy();
                }, R.id.tvBtn1)
                .onClick((layer, view) -> {
                    layer.dismiss();
                    if (isPause) {
                        return;
                    }
                    // Asks the server to hang up the current running id; isHangup true then makes
                    // onDestroy skip stopApp.
                    NetWork.hangUpApp(RayConfig.currentRunningId, true,null);
                    isHangup = true;
                    L.i(TAG, "手动点击挂机");
                    this.onDestroy();
                }, R.id.tvBtn2)
                .show();
        ((TextView) closeDialog.getView(R.id.tvBtn1)).setText(R.string.raygamessdk_toexit);
        ((TextView) closeDialog.getView(R.id.tvBtn2)).setText(R.string.raygamessdk_hangup);
        ((TextView) closeDialog.getView(R.id.tv_dialog_content)).setText(R.string.raygamessdk_exiting_pleasechoosehangupornot);
    }


    /**
     * 游戏被终止的弹窗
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
        // The shown text is always the fixed restart message; hintMsg is only logged when the
        // button is tapped.
        errMsg = getString(R.string.raygamessdk_gameclose_pleaserestart);
        L.e(TAG, "showGameStop 游戏已停止...");
        gameStopDialog = AnyLayer.dialog(mActivity)
                .contentView(R.layout.pop_hint)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(false)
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
                })
                .onClick((layer, view) -> {
                    // Cancels the pending auto-close first so closeRunnable cannot run onDestroy
                    // again after this tap.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(closeRunnable);
                    }
                    layer.dismiss();
                    if (isPause) {
                        return;
                    }
                    L.i(TAG, hintMsg);
                    this.onDestroy();
                }, R.id.tvBtn)
                .show();
        ((TextView) gameStopDialog.getView(R.id.tv_dialog_content)).setText(getString(R.string.raygamessdk_gameclose_pleaserestart));
        // Remove then post, so repeated calls leave one auto-close pending, 5000 ms after the
        // latest call.
        if (mHandler != null) {
            mHandler.removeCallbacks(closeRunnable);
            mHandler.postDelayed(closeRunnable, 5000);
        }
    }

    /**
     * 显示重连对话框
     */
    protected void showReconnect() {
        // Unlike the other dialogs, this one only calls dismissDialog when paused; while running
        // it opens on top of any dialog already showing.
        if (reconnectDialog != null && reconnectDialog.isShow()) {
            return;
        }
        if (isPause) {
            dismissDialog();
            return;
        }
        L.i(TAG, "显示开始重连对话框...");
        // Has no buttons and cannot be cancelled by touch or back key, so only dismissDialog
        // closes it.
        reconnectDialog = AnyLayer.dialog(mActivity)
                .contentView(R.layout.pop_reconnect)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(false)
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
                })
                .show();
        TextView tvContent = reconnectDialog.getView(R.id.tv_dialog_content);
        ImageView ivLoad = reconnectDialog.getView(R.id.ivLoad);
        Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.loading_iv);
        // A linear interpolator keeps the loading icon spinning at a constant speed.
        operatingAnim.setInterpolator(new LinearInterpolator());
        ivLoad.startAnimation(operatingAnim);
    }

    /**
     * 隐藏所有弹窗
     */
    protected void dismissDialog() {
        // A dialog is dismissed and nulled only if it is showing; a reference to one already
        // closed stays set, and the isShow checks elsewhere skip it.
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
     * Posted by the game-stopped and error dialogs; if no button is tapped within 5 seconds it
     * ends the session unless paused.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPause) {
                return;
            }
            L.i(TAG, "5秒没有点击，自动关闭");
            onDestroy();
        }
    };

    /**
     * 退出远程页面
     */
    protected void exceptionExit() {
        // Ends the session through onDestroy, so stopApp runs unless isHangup was set earlier.
        L.i(TAG, "异常关闭远程");
        onDestroy();
    }

    /**
     * 检查键盘弹出状态
     */
    protected void setSoftKeyBoardListener() {
        //软件盘工具类
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(mActivity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                }
        });
    }

    /**
     * 隐藏底部按钮
     */
    protected void hideSystemUI() {
        // Non-sticky immersive mode: a swipe brings the bars back and they stay until this runs
        // again.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // 布局位于状态栏下方
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
    }

    /**
     * Uses the decor view's handler, which is null while the view is not attached; then nothing is
     * scheduled. Removing first restarts the timer: calls with 300 and then 1000 leave one run,
     * 1000 ms after the second call.
     */
    protected void hideSystemUi(int delayed) {
        Handler handler = mActivity.getWindow().getDecorView().getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideSystemUi);
            handler.postDelayed(hideSystemUi, delayed);
        }
    }

    protected final Runnable hideSystemUi = () -> {
        // In multi-window mode on API 24 and up only LAYOUT_STABLE is set, so the bars stay
        // visible; API 19 and up get sticky immersive; older versions get low profile with
        // fullscreen.
        if (Build.VERSION.SDK_INT >= 24 && mActivity.isInMultiWindowMode()) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // 布局位于状态栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // 隐藏导航栏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Set before hiding the keyboard; from now on dialogs, their buttons and closeRunnable do
        // nothing.
        isPause = true;
        hideSoftKeyboard();
    }

    /**
     * 收起键盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was opened implicitly or explicitly.
        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * 游戏出错的弹窗
     *
     * @param hintMsg 提示信息
     */
    protected void showErrorAnyLayer(String hintMsg) {
        //提示信息
        if (errorDialog != null && errorDialog.isShow()) {
            return;
        }
        dismissDialog();
        // Recorded before the pause check, so callers can read errMsg even when no dialog appears.
        errMsg = hintMsg;
        L.i(TAG, "showErrorAnyLayer 连接出错了:" + hintMsg);
        if (isPause) {
            return;
        }

        errorDialog = AnyLayer.dialog(mActivity)
                .contentView(R.layout.pop_hint)
                .backgroundColorInt(Color.parseColor("#30000000"))
                .backgroundBlurScale(0.2f)
                .cancelableOnTouchOutside(false)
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
                })
                .onClick((layer, view) -> {
                    // The auto-close is cancelled first, but while paused the dialog stays open
                    // because the dismiss comes after the pause check.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(closeRunnable);
                    }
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
     * 根据错误码获取错误提示
     *
     * @param errorCode 错误码
     */
    protected String getErrorMsg(long errorCode) {
        // Default for every code not matched below, including 0 and positive codes; for example -3
        // gives the unsupported decode format message.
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
        // These flags go into the window's layout params; the decor view flags set at the end are
        // applied on top of them.
        int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE;

        Window _window = mActivity.getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        params.systemUiVisibility = uiFlags;
        _window.setAttributes(params);

        int newUiOptions;
        // API 19 and up get sticky immersive; older versions use LOW_PROFILE instead.
        newUiOptions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mActivity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * True when the device has no keyboard or the hardware keyboard is hidden, meaning the soft
     * keyboard is the input to use.
     */
    protected boolean onEvaluateInputViewShown() {
        Configuration config = getResources().getConfiguration();
        return config.keyboard == Configuration.KEYBOARD_NOKEYS
                || config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending callback, closeRunnable included; nulling the handler makes later
        // posts and later onDestroy calls skip this block.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Runs on every onDestroy call, including the direct calls from the dialog buttons and
        // closeRunnable.
        if(RayConfig.gameConnectServerListener != null) {
            RayConfig.gameConnectServerListener.closeGameWindow(isHangup);
        }
        L.i(TAG, "onDestroy");
        // A hung-up session is left running on the server; any other exit stops the app.
        if (!isHangup) {
            NetWork.stopApp(null, null, null);
        }
    }
}
