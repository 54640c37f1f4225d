package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for TUIKit's one-to-one chat screen (TUIKit is not served): hosts
 * {@link TUIC2CChatFragment} with the extras "chatId" (the peer's user id) and "chatName".
 */
public class TUIC2CChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.view.View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            TUIC2CChatFragment fragment = new TUIC2CChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
        }
    }
}
