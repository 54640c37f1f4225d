/*
 * Shows the result of an identity check or binding. It picks an icon, message and button label
 * from the "type" string extra, and pressing the button only closes the screen.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.base.BaseActivity;

public class ShiMingOk extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.ok)
    Button ok;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shimingok;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {


    }

    @Override
    protected void initData() {
        String type=getIntent().getStringExtra("type");
        // "0" and "2" share the success icon and button label, and "1" and "3" share the failure
        // icon; a missing or other value leaves the layout's own defaults.
        if ("0".equals(type)){
            img.setImageResource(R.mipmap.img43);
            text.setText("恭喜您认证成功");
            ok.setText("完成");
        }else if ("1".equals(type)){
            img.setImageResource(R.mipmap.img44);
            text.setText("认证失败");
            ok.setText("重新认证");
        }else if ("2".equals(type)){
            img.setImageResource(R.mipmap.img43);
            text.setText("恭喜您绑定成功");
            ok.setText("完成");
        }else if ("3".equals(type)){
            img.setImageResource(R.mipmap.img44);
            text.setText("绑定失败");
            ok.setText("重新绑定");
        }
    }



    @OnClick({R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
            // Finishing returns to whichever screen is beneath, for example the ShiMing form after
            // a failed face verification.
            finish();
              break;
        }
    }
}
