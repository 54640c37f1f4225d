/*
 * Runs an Alipay payment for an order string and reports the outcome to a PayResultListener. pay
 * stores the listener and calls the blocking PayTask.payV2 on a new thread; the result map is sent
 * as a message to mHandler, which reads the status through PayResult and calls onSuccess or
 * onFail. Only one instance exists, built from the first Context given, and that context must be
 * an Activity because it is cast for PayTask.
 */
package com.Alviren.SayHi.Mobile.ali;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Alviren.SayHi.Mobile.wx.interfaces.PayResultListener;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付
 */
public class AliPay {
    private static AliPay INSTANCE;
    private Context mContext ;
    private AliPay(Context c){
        this.mContext = c;
    }

    /**
     * Later calls return the first instance and ignore their Context argument.
     */
    public static synchronized AliPay getInstance(Context c){
        if(INSTANCE ==null){
            INSTANCE = new AliPay(c);
        }
        return INSTANCE;
    }
    private static PayResultListener mPayResultListener;
    private static final int SDK_PAY_FLAG = 1;
    public void pay(final String orderInfo, PayResultListener payResultListener) {
        // The listener field is static, so whichever listener was set last receives the next
        // result delivered.
        this.mPayResultListener = payResultListener;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    /**
     * This handler is tied to the looper of the thread that built the instance, so listener
     * callbacks run there and not on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPayResultListener.onSuccess(null);
                    } else {
                        // Any status other than "9000", including a missing one, is reported as a
                        // failure with a null argument.
                        mPayResultListener.onFail(null);
                    }
                    break;
                }
            }
        }
    };
}
