/*
 * A payment-method popup for one recharge option. It shows the option's amount and coin count,
 * lets the user choose WeChat or Alipay through a radio group, creates a recharge order on the
 * server, and hands the returned data to the matching payment wrapper. The order id from the
 * create-order response is kept in orderId. When a wrapper reports success, mPayResultListener
 * uses that id to ask the server for the order's status and posts a MessageEvent if the answer is
 * true. Dismissal restores the host window's alpha, so context must be an Activity.
 */
package com.Alviren.SayHi.Mobile.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.ali.AliPay;
import com.Alviren.SayHi.Mobile.bean.DispositionBean;
import com.Alviren.SayHi.Mobile.bean.PayBean;
import com.Alviren.SayHi.Mobile.view.DecimalTextView;
import com.Alviren.SayHi.Mobile.wx.WxPay;
import com.Alviren.SayHi.Mobile.wx.bean.GoPayBean;
import com.Alviren.SayHi.Mobile.wx.interfaces.PayResultListener;
import com.lzy.okgo.model.Response;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypePop extends PopupWindow {
    private Context context;
    private View conentView;
    /**
     * Must be non-null: the constructor reads its rmb and starCoin, and setData sends its rmb as
     * the amount.
     */
    DispositionBean itemdata;
    RadioGroup rg_pay;

    public PayTypePop(final Context context, DispositionBean item) {
        this.context = context;
        this.itemdata = item;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_paytype, null);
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
        conentView.findViewById(R.id.guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        conentView.findViewById(R.id.yinhangka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.initToast("正在开发中，敬请期待！");
            }
        });
        rg_pay = conentView.findViewById(R.id.rg_pay);
        // WeChat is preselected, so the recharge button finds a checked channel even if the user
        // never taps one.
        rg_pay.check(R.id.rb_wechat);

        DecimalTextView rmb = conentView.findViewById(R.id.rmb);
        TextView starCoin = conentView.findViewById(R.id.starCoin);

        rmb.setDecimalValue(itemdata.rmb);
        starCoin.setText("x" + itemdata.starCoin);
        conentView.findViewById(R.id.chongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值
                if (rg_pay.getCheckedRadioButtonId() == R.id.rb_wechat) {
                    if (AllUtils.getInsatance().isWeixinAvilible(context)) {
                        setData("APP_WECHAT_PAY");
                    } else {
                        ToastUtil.initToast("您未安装微信");
                    }
                } else if (rg_pay.getCheckedRadioButtonId() == R.id.rb_alipay) {
                    setData("APP_ALI_PAY");
                }
            }
        });

        // Tapping a whole row checks its radio button, so the row and the button act as one
        // choice.
        conentView.findViewById(R.id.itemwechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rg_pay.check(R.id.rb_wechat);
            }
        });
        conentView.findViewById(R.id.itemalipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rg_pay.check(R.id.rb_alipay);
            }
        });
    }

    /**
     * Builds the create-order body from the selected option, the channel string and the current
     * user id. A JSONException is only logged, and the request is still posted with whatever
     * fields were put.
     */
    private void setData(String pay_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", itemdata.rmb);
            jsonObject.put("channel", pay_type);
            jsonObject.put("terminal", "ANDROID");
            jsonObject.put("type", "0");
            jsonObject.put("userId", UserUtil.getUserBean().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance()
                .posts("/asset/recharge/order/app", jsonObject, new TradeHttpCallback<JsonBean<PayBean>>() {
                    @Override
                    public void onSuccess(JsonBean<PayBean> payBeanJsonBean) {
                        // Stored before either payment wrapper starts, because mPayResultListener
                        // later reads this field rather than its own argument.
                        orderId = payBeanJsonBean.getData().orderId;

                        // The response decides the wrapper: an empty sign sends common to AliPay.
                        // Otherwise the fields are copied into a GoPayBean, with common reused as
                        // prepayid.
                        if (TextUtils.isEmpty(payBeanJsonBean.getData().sign)) {
                            //阿里
                            AliPay.getInstance(PayTypePop.this.context).pay(payBeanJsonBean.getData().common, mPayResultListener);
                        } else {
                            //微信
                            GoPayBean goPayBean = new GoPayBean();
                            goPayBean.appid = payBeanJsonBean.getData().appid;
                            goPayBean.partnerid = payBeanJsonBean.getData().partnerid;
                            goPayBean.packages = payBeanJsonBean.getData().packages;
                            goPayBean.prepayid = payBeanJsonBean.getData().common;
                            goPayBean.noncestr = payBeanJsonBean.getData().nonceStr;
                            goPayBean.timestamp = payBeanJsonBean.getData().timestamp;
                            goPayBean.sign = payBeanJsonBean.getData().sign;

                            WxPay.getInstance(PayTypePop.this.context).pay(goPayBean, mPayResultListener);
                        }
                    }
                });
    }

    /**
     * Holds the id from the latest create-order response; a second tap on the recharge button
     * overwrites it.
     */
    private String orderId;
    /**
     * Shared by both payment wrappers, so a success or failure from either one goes through the
     * same checks and dismissal.
     */
    PayResultListener mPayResultListener = new PayResultListener() {
        @Override
        public void onSuccess(String orderId) {
            // The orderId argument is not used here. With no saved id the popup shows an error
            // toast and closes without querying the server.
            if (TextUtils.isEmpty(PayTypePop.this.orderId)) {
                ToastUtil.initToast("支付异常");
                dismiss();
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("orderId", PayTypePop.this.orderId);
            HttpClient.getInstance()
                    .gets("/asset/recharge/status/app", params, new TradeHttpCallback<JsonBean<Boolean>>() {
                        @Override
                        public void onSuccess(JsonBean<Boolean> beanJsonBean) {
                            // A non-null answer always closes the popup, and true also posts the
                            // event with code 9013. A null body or null data leaves the popup
                            // open.
                            if (null != beanJsonBean && null != beanJsonBean.getData()){
                                if (beanJsonBean.getData()) {
                                   EventBus.getDefault().post(new MessageEvent<>(9013));
                                }
                                PayTypePop.this.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<JsonBean<Boolean>> response) {
                            // The base class handles the error first; the popup then closes either
                            // way.
                            super.onError(response);
                            PayTypePop.this.dismiss();
                        }
                    });
        }

        @Override
        public void onFail(String error) {
            // The error text from the wrapper is not shown; the user sees only the generic failure
            // toast.
            ToastUtil.initToast("支付失败");
            dismiss();
        }
    };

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
