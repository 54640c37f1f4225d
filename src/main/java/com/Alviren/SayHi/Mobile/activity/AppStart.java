/*
 * Acts as the launch screen: it plays a bundled welcome video full screen and, when the video
 * ends, may show QuanXian dialogs before routing to the main or login screen. Control runs from
 * initData to video completion, then setQuanXian, then redirectTo. For a logged-in user,
 * redirectTo fetches an IM signature and logs in to Tencent IM. Any IM failure goes through
 * setOut, which clears the stored user and falls back to aliLogo.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.AppContext;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.dialog.QuanXianAlertDialog;
import com.Alviren.SayHi.Mobile.dialog.QuanXianNoAlertDialog;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.alviren.sayhi.common.ActivityRouter;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.SpUtil;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

/**
 * 启动页
 */
public class AppStart extends BaseActivity {

    /** Tencent IM SDKAppID; set to the app's own value. */
    private static final int IM_SDK_APP_ID = 0;

    @BindView(R.id.videoView)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate, so it is already on the window when
        // the base class's onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle bundle, Bundle mInstanceState) {
    }

    @Override
    protected void initData() {
        // Builds an android.resource URI for the raw welcome video from the package name plus the
        // resource id.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.welcome;
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();
        // Nothing else happens until playback completes; only then do the dialog check and the
        // navigation start.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                setQuanXian();
            }
        });
    }

    /**
     * 权限判断
     */

    private void setQuanXian(){
        // If "quanxian" is stored as true, the first dialog is shown. Its button 0 swaps it for a
        // second dialog. In that dialog, button 0 finishes this screen, and the other button
        // dismisses it and shows the first dialog again; this works because the first dialog was
        // only dismissed, not replaced. The first dialog's other button clears the flag and
        // continues. If the stored value is false, the dialogs are skipped entirely.
        boolean isquanxian = SpUtil.getInstance().getBooleanValue("quanxian");
         if(isquanxian){
             QuanXianAlertDialog      dialogs    = new QuanXianAlertDialog(AppStart.this);
             dialogs.setItemListener(new QuanXianAlertDialog.OnNoticeListener() {
                 @Override
                 public void setNoticeListener(int btnId, int itemId, String content) {
                     if (btnId==0){
                         dialogs.dismiss();
                         QuanXianNoAlertDialog dialogsno = new QuanXianNoAlertDialog(AppStart.this);
                         dialogsno.setItemListener(new QuanXianNoAlertDialog.OnNoticeListener() {
                             @Override
                             public void setNoticeListener(int btnId, int itemId, String content) {
                                 if (btnId == 0){
                                     AppStart.this.finish();
                                 }else {
                                     dialogsno.dismiss();
                                     dialogs.show();
                                 }
                             }
                         });
                         dialogsno.show();
                     }else {
                         // Storing false means later launches go straight to redirectTo.
                         SpUtil.getInstance().setBooleanValue("quanxian",false);
                         redirectTo();
                     }
                 }
             });
             dialogs.show();

         }else {
             redirectTo();
         }
    }

    /**
     * 是否跳转
     */
    private void redirectTo() {
        // When logged in, the server supplies the IM user signature, which TUILogin uses together
        // with the stored user id. Only a successful IM login leads to MainActivity, and this
        // screen then finishes so back does not return to it. Without a login, the user goes
        // straight to the login screen.
        if(isLogined()){
            // 直接调用IM的登录接口
            HttpClient.getInstance().gets("/user/notification/user-sig", null, new TradeHttpCallback<JsonBean<String>>() {
                @Override
                public void onSuccess(JsonBean<String> data) {
                    TUILogin.login(AppContext.getInstance(), IM_SDK_APP_ID, UserUtil.getUserBean().getUserId(), data.getData(), new TUICallback() {
                        @Override
                        public void onSuccess() {
                            ActivityRouter.toPoint(AppStart.this,"com.Alviren.SayHi.Mobile.activity.MainActivity");
                            finish();
                        }
                        @Override
                        public void onError(final int code, final String msg) {
                            // Posted to the UI thread because the toast and the navigation in
                            // setOut touch the UI, while the IM SDK chooses which thread runs the
                            // callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.initToast("IM登陆失败");
                                    setOut();
                                }
                            });

                        }
                    });
                }

                @Override
                public void onError(Response<JsonBean<String>> response) {
                    // Calling super.onError keeps the base callback's own error handling before
                    // the toast and logout.
                    super.onError(response);
                    ToastUtil.initToast("IM登陆失败");
                    setOut();
                }
            });
        }else {
            // 登录过期，重新登录
            aliLogo();
        }
    }





    /**
     * Routes to Login by class name and finishes this screen, so back does not return to the
     * launch screen.
     */
    private void aliLogo(){

        ActivityRouter.toPoint(AppStart.this,"com.Alviren.SayHi.Mobile.activity.Login");
        finish();
    }

    /**
     * Both logout outcomes clear the stored user and go to login, so a failed IM logout still
     * leaves the app signed out locally.
     */
    private void setOut(){
        // 登出操作
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {
                UserUtil.setUserBean(null);
                aliLogo();
            }
            @Override
            public void onError(final int code, final String msg) {
                UserUtil.setUserBean(null);
                aliLogo();
            }
        });

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_oneactivity;
    }

    /**
     * Returns false, so this screen does not declare itself as needing a login; redirectTo decides
     * where a missing login leads.
     */
    @Override
    protected boolean isNeedLogin() {
        return false;
    }
}
