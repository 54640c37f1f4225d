/*
 * Customises the SDK's cloud fragment. It supplies its own layout and turns off the game menu
 * view. It also overrides the three system-UI hiding hooks with empty bodies, so the superclass
 * versions of those hooks never run.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Build;

import com.Alviren.SayHi.Mobile.R;
import com.zalbero.sdk.cn.fragment.QJCloudFragment;

public class MyZalbeRoFragment extends QJCloudFragment {

    @Override
    protected void init() {
        super.init();
        // Window.setSustainedPerformanceMode exists only from API 24, hence the version check
        // before the call.
        if (Build.VERSION.SDK_INT >= 24) {
            mActivity.getWindow().setSustainedPerformanceMode(false);
        }
    }

    @Override
    protected void hideSystemUi(int newModel) {
    }

    @Override
    protected void hideNavigationBar() {
    }

    @Override
    protected void hideSystemUI() {
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fra_my_zalbero;
    }

    @Override
    protected boolean isShowGameMenuView() {
        return false;
    }
}
