/*
 * Abstract fragment that inflates its layout, binds views, optionally registers with EventBus and
 * then runs initView and initData, all inside onCreateView. onDestroyView reverses the
 * registration and the binding, so both follow the view's lifetime rather than the fragment's.
 */
package com.alviren.sayhi.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alviren.sayhi.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId, binds the views, then runs initView and
 * initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured when the view is created and not cleared when the view is destroyed.
        mActivity = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check avoids registering the same fragment twice, which EventBus
        // rejects with an exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected void initView(View view, Bundle savedInstanceState) {
    }

    public void initData() {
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

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a repeated onDestroyView does not unbind twice.
            unbinder = null;
        }
        super.onDestroyView();
    }
}
