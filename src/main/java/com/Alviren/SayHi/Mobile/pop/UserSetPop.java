/*
 * An action popup for another user's profile, showing their nickname and account ID with
 * blacklist, report and share actions. Blacklist and report dismiss this popup first and then open
 * UserLaHeiPop for the same user or start the JuBao activity. Share leaves the popup open and
 * sends a web share through wxShare only when WeChat is installed. Dimming and restoring follow
 * the same showPopupWindow and onDismiss pair as the other popups, so context must be an Activity.
 */
package com.Alviren.SayHi.Mobile.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.JuBao;
import com.Alviren.SayHi.Mobile.wx.WxShareInstance;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;

public class UserSetPop extends PopupWindow {
    private Context context;
    private View conentView;
    UserBean alldata;
    /**
     * Created once in the constructor and reused for every share tap while this popup exists.
     */
    private WxShareInstance wxShare;


    public UserSetPop(final Context context, UserBean alldata) {
        this.context = context;
        this.alldata = alldata;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_userset, null);
        setContentView(conentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.dialogAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });

        wxShare = new WxShareInstance(context, "YOUR_WECHAT_APP_ID");

        conentView.findViewById(R.id.lahei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拉黑
                dismiss();
                new UserLaHeiPop(context, alldata).showPopupWindow();
            }
        });
        conentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报
                dismiss();
                Intent intent = new Intent(context, JuBao.class);
                context.startActivity(intent);
            }
        });
        conentView.findViewById(R.id.fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (AllUtils.getInsatance().isWeixinAvilible(context)) {
                    wxShare.shareWeb(0,"我发现一个超酷的App，快来！","炸裂级的元宇宙社交新世界，不能没有你","https://share.example/.well-known/app.html",null,context,null);
                } else {
                    ToastUtil.initToast("您未安装微信");
                }
            }
        });

        TextView nicheng = (TextView) conentView.findViewById(R.id.nicheng);
        TextView userid = (TextView) conentView.findViewById(R.id.userid);

        // alldata must be non-null. The ID label shows getAccount, while UserLaHeiPop sends
        // getUserId.
        nicheng.setText(alldata.getNickname());
        userid.setText("ID:" + alldata.getAccount());
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        // The guard stops a second call from showing the window twice and dimming again.
        if (!this.isShowing()) {
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
