/*
 * Turns touch events on the render view into remote touch input for the current session, picking
 * one of two encodings from the session's WebRTC plan. Plan 1 keeps the ids of fingers still down
 * in touchIds and sends each event as one byte packet with coordinates scaled to 0–65535. Any
 * other plan sends each pointer on its own as float coordinates adjusted for video rotation. Both
 * paths shift local coordinates by half the size difference between render view and ViewPort, so
 * the ViewPort size must be set first; while it is zero, events are dropped with an error log.
 */
package com.tencent.tcr.sdk.api;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.hide.bridge.TcrSessionInternal;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 默认手机触摸事件处理
 * <p>
 * 使用前请先设置 {@link ViewPort} 的尺寸
 */
public class MobileTouchHandler implements View.OnTouchListener {
    private static final String TAG = "MobileTouchListener";

    // 触摸ID数组
    private ArrayList<Integer> touchIds = new ArrayList<>();

    /**
     * Returns false without a current session, so the view does not consume the event; otherwise
     * the chosen path returns true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "sendTouch() session=null");
            return false;
        }
        if (session.getWebRtcPlan() == 1) {
            return onTouchTcrJ(event);
        }
        return onTouchTcrO(event);
    }

    /**
     * For plans other than 1: down and pointer-down send code 0, move sends code 1 for every
     * pointer, and up and pointer-up send code 2. Other actions such as cancel are only logged.
     */
    private boolean onTouchTcrO(MotionEvent event) {
        int eventIndex = event.getActionIndex();
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                send(0, event.getPointerId(eventIndex), event.getX(eventIndex), event.getY(eventIndex), event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                sendMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                send(2, event.getPointerId(eventIndex), event.getX(eventIndex), event.getY(eventIndex), event.getEventTime());
                break;
            default:
                LogUtils.d(TAG, "do not handle on touch event:" + event);
                break;
        }
        return true;
    }

    /**
     * Plan 1 path. Down and up carry only the acting pointer, while move carries every id still in
     * touchIds, in the order the fingers went down.
     */
    private boolean onTouchTcrJ(MotionEvent event) {
        int eventIndex = event.getActionIndex();
        ArrayList<Integer> xArr = new ArrayList<>();
        ArrayList<Integer> yArr = new ArrayList<>();
        ArrayList<Integer> idArr = new ArrayList<>();
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                xArr.add((int) event.getX(eventIndex));
                yArr.add((int) event.getY(eventIndex));
                idArr.add(event.getPointerId(eventIndex));
                // Remembered so later moves report this pointer until its up or a cancel removes
                // it.
                touchIds.add(event.getPointerId(eventIndex));
                send(0x50, (byte) xArr.size(), xArr, yArr, idArr, (int) (event.getPressure() * 255));
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < touchIds.size(); i++) {
                    int index = event.findPointerIndex(touchIds.get(i));
                    // If any tracked id is missing from this event, the whole move is skipped and
                    // nothing is sent.
                    if (index == -1) {
                        return true;
                    }
                    xArr.add((int) event.getX(index));
                    yArr.add((int) event.getY(index));
                    idArr.add(touchIds.get(i));
                }
                // Pressure comes from the event's first pointer, scaled by 255 and cut to one byte
                // when packed.
                send(0x52, (byte) xArr.size(), xArr, yArr, idArr, (int) (event.getPressure() * 255));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                xArr.add((int) event.getX(eventIndex));
                yArr.add((int) event.getY(eventIndex));
                idArr.add(event.getPointerId(eventIndex));
                int pid = event.getPointerId(eventIndex);
                // Cast to Integer so remove deletes this id by value rather than the element at
                // that index.
                touchIds.remove((Integer) pid);
                send(0x51, (byte) xArr.size(), xArr, yArr, idArr, (int) (event.getPressure() * 255));
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only forgets all tracked ids; nothing is sent.
                touchIds.clear();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Maps each point into the ViewPort, scales it to 0–65535 and packs all points into one packet
     * for the touch screen. It returns without sending if there is no session, no render view, or
     * a zero ViewPort size.
     */
    private void send(int opt, int count, ArrayList<Integer> xArr, ArrayList<Integer> yArr, ArrayList<Integer> idArr, int pressure) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "sendTouch() session=null");
            return;
        }
        FrameLayout renderView = session.getCurrentRenderView();
        if (renderView == null) {
            LogUtils.w(TAG, "send() renderView=null");
            return;
        }
        for (int i = 0; i < xArr.size(); i++) {
            int remoteWidth = ViewPort.getInstance().getViewPortWidth();
            int remoteHeight = ViewPort.getInstance().getViewPortHeight();

            if (remoteWidth == 0 || remoteHeight == 0) {
                LogUtils.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote coordinate! local[%d,%d]", remoteWidth, remoteHeight));
                return;
            }
            int width = renderView.getWidth();
            int height = renderView.getHeight();
            // Treats the view as centred in the ViewPort: a 1800-wide view in a 1920-wide ViewPort
            // gives offsetX 60, so local x 100 becomes 160, then it is clamped to [0,
            // remoteWidth].
            int offsetX = (remoteWidth - width) / 2;
            int offsetY = (remoteHeight - height) / 2;
            int x = xArr.get(i);
            int y = yArr.get(i);
            x = Math.max(0, x + offsetX);
            x = Math.min(x, remoteWidth);
            y = Math.max(0, y + offsetY);
            y = Math.min(y, remoteHeight);

            float touchScreenWidth = 65536;
            float touchScreenHeight = 65536;
            // 换算成0-65535坐标
            x = (int) (((float) x / remoteWidth - 0.5 + 0.5) * touchScreenWidth);
            y = (int) (((float) y / remoteHeight) * touchScreenHeight);
            // Continuing the example, 160 / 1920 * 65536 gives x 5461; a point at the far edge
            // reaches 65536, so both axes are capped at 65535.
            x = Math.min(x, (int) touchScreenWidth - 1);
            y = Math.min(y, (int) touchScreenHeight - 1);
            xArr.set(i, x);
            yArr.set(i, y);
        }
        // Two header bytes (opcode, count) plus 14 bytes per touch: x and y as 16-bit
        // little-endian, one id byte, one pressure byte and an 8-byte little-endian millisecond
        // timestamp. One touch gives 16 bytes.
        int l = 2 + 14 * count;
        byte[] bt = new byte[l];
        int k = 0;
        bt[k++] = (byte) (opt & 0xFF);
        bt[k++] = (byte) count;
        for (int i = 0; i < count; i++) {
            bt[k++] = (byte) (xArr.get(i) & 0xFF);
            bt[k++] = (byte) ((xArr.get(i) >> 8) & 0xFF);
            bt[k++] = (byte) (yArr.get(i) & 0xFF);
            bt[k++] = (byte) ((yArr.get(i) >> 8) & 0xFF);
            bt[k++] = (byte) (idArr.get(i) & 0xFF);
            bt[k++] = (byte) (pressure & 0xFF);
            // 毫秒级
            long pTime = System.currentTimeMillis();
            for (int j = 0; j < 8; j++) {
                bt[k++] = (byte) ((pTime >> (j * 8)) & 0xFF);
            }
        }
        session.getTouchScreen().touch(ByteBuffer.wrap(bt));
    }

    /**
     * Shifts and clamps one pointer the same way as the packet path. It then rotates the point to
     * match the video rotation and sends float coordinates with the rotated screen size.
     */
    private void send(int action, int pointerId, float xFloat, float yFloat, long timeMill) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.v(TAG, "send() session=null");
            return;
        }
        FrameLayout renderView = session.getCurrentRenderView();
        if (renderView == null) {
            LogUtils.w(TAG, "send() renderView=null");
            return;
        }
        int remoteWidth = ViewPort.getInstance().getViewPortWidth();
        int remoteHeight = ViewPort.getInstance().getViewPortHeight();

        if (remoteWidth == 0 || remoteHeight == 0) {
            LogUtils.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote coordinate! local[%d,%d]", remoteWidth, remoteHeight));
            return;
        }
        int width = renderView.getWidth();
        int height = renderView.getHeight();
        int offsetX = (remoteWidth - width) / 2;
        int offsetY = (remoteHeight - height) / 2;

        float x = Math.max(0, xFloat + offsetX);
        x = Math.min(x, remoteWidth);
        float y = Math.max(0, yFloat + offsetY);
        y = Math.min(y, remoteHeight);

        int remoteScreenWidth = remoteWidth;
        int remoteScreenHeight = remoteHeight;

        VideoRotation rotation = ViewPort.getInstance().getVideoRotation();
        // For 90 and 270 degrees width and height swap. With a 1920x1080 ViewPort and point (160,
        // 500), ROTATION_90 sends (500, 1760) against a 1080x1920 screen.
        switch (rotation) {
            case ROTATION_0:
                xFloat = x;
                yFloat = y;
                break;
            case ROTATION_90:
                xFloat = y;
                yFloat = remoteWidth - x;
                remoteScreenWidth = remoteHeight;
                remoteScreenHeight = remoteWidth;
                break;
            case ROTATION_180:
                xFloat = remoteWidth - x;
                yFloat = remoteHeight - y;
                break;
            case ROTATION_270:
                xFloat = remoteHeight - y;
                yFloat = x;
                remoteScreenWidth = remoteHeight;
                remoteScreenHeight = remoteWidth;
                break;
            default:
                throw new IllegalStateException("rotation is illegal:" + rotation);
        }

        session.getTouchScreen().touch(xFloat, yFloat, action, pointerId, remoteScreenWidth, remoteScreenHeight, timeMill);

        LogUtils.v(TAG, "type:" + action + " x:" + xFloat + ",y:" + yFloat + " offset[" + offsetX + "," + offsetY + "],local[" + remoteScreenWidth + "," + remoteScreenHeight + "],parent[" + width + "," + height + "] rotation:" + rotation);
    }

    /**
     * Each move reports every current pointer, one send per pointer with its own id and the shared
     * event time.
     */
    private void sendMove(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return;
        }
        int activeCount = event.getPointerCount();
        MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
        for (int i = 0; i < activeCount; i++) {
            event.getPointerProperties(i, pointerProperties);
            // 坐标按触点下标读取，与触点ID一一对应
            float x = event.getX(i);
            float y = event.getY(i);
            send(1, pointerProperties.id, x, y, event.getEventTime());
        }
    }
}
