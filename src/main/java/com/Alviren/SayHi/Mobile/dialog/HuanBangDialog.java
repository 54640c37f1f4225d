/*
 * Reuses the generic dialog_all layout and sets its title, desc and ok label from code. The bound
 * number is shown after passing through AllUtils.hidePhone.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.GengHuanPhoneTo;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.UserUtil;

/**
 * Shows the bound phone number and offers to change it (GengHuanPhoneTo).
 */
public class HuanBangDialog extends Dialog {

    public HuanBangDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_all);
        ((TextView) findViewById(R.id.title)).setText("更换手机号");
        ((TextView) findViewById(R.id.desc)).setText("当前绑定的手机号：" + AllUtils.hidePhone(UserUtil.getUserBean().getPhone()));
        ((TextView) findViewById(R.id.ok)).setText("更换");
        findViewById(R.id.quxiao).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok).setOnClickListener(v -> {
            // Closes first, then starts GengHuanPhoneTo with the context the dialog was built
            // with. quxiao only closes.
            dismiss();
            context.startActivity(new Intent(context, GengHuanPhoneTo.class));
        });
    }
}
