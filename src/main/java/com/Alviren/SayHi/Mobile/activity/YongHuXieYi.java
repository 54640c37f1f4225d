/*
 * Shows one agreement document as a PDF. initView pads the top bar; initData then reads the "type"
 * extra to pick the header icon, title and document address, and loads that PDF into the viewer.
 * The back button finishes the screen.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.them.Eyes;

public class YongHuXieYi extends BaseActivity {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        View topview = findViewById(R.id.topview);
        // Top padding equals the value from Eyes.getStatusBarHeight, which pushes the bar's
        // content down by that height.
        topview.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData() {
        // Because equals is called on the literal below, a missing extra (null) matches no branch
        // and reaches the final else without an exception.
        String type = getIntent().getStringExtra("type");
        // Default address. The "yonghuxieyi" branch and the fallback keep it, and the other three
        // branches replace it. For example, "tiaokuan" sets icon img80, its own title and its own
        // address.
        String fileurl = "https://agreements.example/agreement/user_service_agreement.pdf";
        if ("yinsizhengce".equals(type)) {
            img.setImageResource(R.mipmap.img88);
            title.setText("隐私协议");
            fileurl = "https://agreements.example/agreement/privacy_protection_guidelines.pdf";
        } else if ("yonghuxieyi".equals(type)) {
            img.setImageResource(R.mipmap.img80);
            title.setText("用户协议");
        } else if ("chongzhixieyi".equals(type)) {
            img.setImageResource(R.mipmap.img89);
            title.setText("充值协议");
            fileurl = "https://agreements.example/agreement/recharge_service_agreement.pdf";
        } else if ("tiaokuan".equals(type)) {
            img.setImageResource(R.mipmap.img80);
            title.setText("中国移动认证服务条款");
            fileurl = "https://agreements.example/agreement/china_mobile_authentication_service_agreement.pdf";
        } else {
            img.setImageResource(R.mipmap.img80);
            title.setText("用户协议");
        }


        // Scrolls vertically, starts at the first page (index 0) and loads from the chosen
        // address.
        pdfView.fromUrl(fileurl)
                .enableSwipe(true)
                .defaultPage(0)
                .swipeHorizontal(false)
                .enableAntialiasing(true)
                .loadFromUrl();

    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yonghuxieyi;
    }
}
