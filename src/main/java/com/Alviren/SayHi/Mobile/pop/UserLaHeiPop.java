/*
 * A confirmation popup that adds the given user to the current user's blacklist. Confirming posts
 * the target id and the current user's id to the server and closes the popup only after a
 * successful response; cancel closes it at once. UserSetPop opens it after dismissing itself, and
 * like the other popups it dims the host Activity window while shown.
 */
package com.Alviren.SayHi.Mobile.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLaHeiPop extends PopupWindow {
    private Context context;
    private View conentView;
    /**
     * The user to blacklist; only its user id is read, when the confirm button is tapped.
     */
    UserBean alldata;

    public UserLaHeiPop(final Context context, UserBean alldata) {
        this.context = context;
        this.alldata = alldata;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_userlahei, null);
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
        conentView.findViewById(R.id.queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认
                JSONObject jsonObject = new JSONObject();
                // A JSONException is only logged, and the request is still posted with whatever
                // fields were put.
                try {
                    jsonObject.put("targetUserId", alldata.getUserId());
                    jsonObject.put("userId", UserUtil.getUserBean().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance()
                        .posts("/user/friend/addBlacklist", jsonObject, new TradeHttpCallback<JsonBean<String>>() {
                            // Only success closes the popup; if the request fails, it stays open
                            // and the confirm button can be tapped again.
                            @Override
                            public void onSuccess(JsonBean<String> stringJsonBean) {
                                UserLaHeiPop.this.dismiss();
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }
                        });
            }
        });
        conentView.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
