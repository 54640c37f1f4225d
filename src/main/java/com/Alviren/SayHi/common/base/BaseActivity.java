/*
 * Abstract activity that fixes the setup order for every subclass: login check, content view, view
 * binding, title bar listeners, optional EventBus registration, then initView with the intent's
 * extras, then initData. Subclasses supply the layout id and the init hooks, and may override the
 * login, event and title hooks. onDestroy undoes the EventBus registration and the view binding.
 */
package com.alviren.sayhi.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.ActivityRouter;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the views, then runs initView and initData.
 * A screen that needs a session and has none goes to Login.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The redirect happens before any layout is set. On this path unbinder stays null and
        // initView never runs, which is why onDestroy checks for null.
        if (isNeedLogin() && !isLogined()) {
            ActivityRouter.toPoint(this, "com.Alviren.SayHi.Mobile.activity.Login");
            finish();
            return;
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initTitle();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState, getIntent().getExtras());
        initData();
    }

    /** Title bar of a layout that includes one: back is type 2, the right action type 4. */
    private void initTitle() {
        View back = findViewById(R.id.title_back);
        View right = findViewById(R.id.title_right);
        TextView title = findViewById(R.id.title_text);
        // The title text is read once here, so later changes to the title view do not reach
        // onTitleListener.
        String text = title == null ? "" : title.getText().toString();
        if (back != null) back.setOnClickListener(v -> onTitleListener(v, 2, text));
        if (right != null) right.setOnClickListener(v -> onTitleListener(v, 4, text));
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState, Bundle extras);

    protected abstract void initData();

    protected boolean isNeedLogin() {
        return true;
    }

    protected boolean isLogined() {
        // Logged in means a stored user plus a non-empty token; an empty token string counts as
        // logged out.
        return UserUtil.getUserBean() != null && UserUtil.getToken() != null && !UserUtil.getToken().isEmpty();
    }

    protected boolean useEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        onEventComing(event);
    }

    protected void onEventComing(MessageEvent event) {
    }

    protected void onTitleListener(View view, int type, String title) {
    }

    @Override
    protected void onDestroy() {
        // This checks the actual registration rather than useEventBus, so it also cleans up if a
        // subclass registered itself.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
