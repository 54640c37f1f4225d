/*
 * Hosts a transparent bottom view that receives touch, generic-motion and captured-pointer events
 * and routes each one through dealTouchEvent. For mobile servers, raw touch points are scaled from
 * view size to video size and sent as touch events. Other servers offer each event to the mouse
 * helper first, then the touch helper, whose listeners call clickMouse and onMove. Those methods
 * share the tracked pointer mouseX/mouseY, which getAbsoluteXY clamps to the view and scales to
 * server coordinates, and keep an optional cursor image in step with it. setConnection must come
 * before input or connectStart, since all three stop while the connection is null.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.module.qjdesktop.commom.utils.DisplayUtils;
import com.module.qjdesktop.nvstream.NvConnection;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.zalbero.sdk.cn.config.RayConfig;
import com.welrarex.core.log.L;
import com.welrarex.core.util.DensityUtil;

public abstract class HandleView extends BaseHandleView {
    protected NvConnection connection;
    protected TouchHelper touchHelper;
    protected MouseHelper mouseHelper;
    protected final String TAG = "[触摸画板]";
    /**
     * 用于显示鼠标图片
     */
    protected ImageView mouseImage;
    protected boolean isShowMouseImage;//是否显示鼠标图片
    /**
     * 随着触摸移动而移动的鼠标的位置
     */
    protected int mouseX;
    protected int mouseY;
    /**
     * 鼠标显示图片offset
     */
    protected int mouseOffsetX;
    protected int mouseOffsetY;
    protected View bottomView;//最底层放置的View

    public HandleView(Context context) {
        super(context);
        init();
    }

    public HandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every child is placed at the top-left corner at its measured size; the bottom view and
     * cursor image are then positioned through setX/setY.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            child.forceLayout();
        }
    }

    /**
     * Builds the bottom view and both helpers. Subclasses override this and attach helper
     * listeners after calling super, so the helpers must exist by then.
     */
    protected void init() {
        bottomView = new View(getContext());
        bottomView.setBackgroundColor(Color.TRANSPARENT);
        // The captured-pointer listener is only available from API 26, so older devices deliver
        // only touch and generic-motion events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bottomView.setFocusable(true);
            bottomView.setDefaultFocusHighlightEnabled(false);
            bottomView.setOnCapturedPointerListener((view, event) -> {
                L.i("--------setOnCapturedPointerListener----------");
                return dealTouchEvent(event);
            });
        }
        bottomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.i("--------onTouch----------");
                return dealTouchEvent(event);
            }
        });
        bottomView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                L.i("--------onGenericMotion----------");
                return dealTouchEvent(event);
            }
        });
        touchHelper = new TouchHelper();
        mouseHelper = new MouseHelper();
        // The host consumes none of its own touch events; input is handled on the bottom view.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public View getBottomView() {
        return bottomView;
    }

    private boolean dealTouchEvent(MotionEvent event) {
        // An external onTouchEventListener can claim any event first by returning true.
        if (onTouchEventListener != null) {
            if (onTouchEventListener.onTouchEvent(event)) {
                return true;
            }
        }
        if (RayConfig.isMobileServer) {//mobile server
            if (connection != null) {
                // Holds the pointer index of the event, not an action code; it selects the pointer
                // id and coordinates.
                final int action = event.getActionIndex();
                //触屏的唯一标识
                final int pointerId = event.getPointerId(action);
                int pointCount = 1;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        pointCount = event.getPointerCount();
                        if (pointCount == 1) {//单点触摸
                            // View pixels are scaled to video pixels: with vedioWidth 1920 and
                            // mWidth 960, a touch at x 100 is sent as 200.
                            int x = (int) Math.round(event.getX(action) * ((double) vedioWidth / mWidth));
                            int y = (int) Math.round(event.getY(action) * ((double) vedieHeight / mHeight));
                            ConnectJniUtil.sendTouchEvent(event.getActionMasked(), pointerId, x, y);
                        } else {//多点触摸
                            int pointerId1 = event.getPointerId(0);
                            int pointerId2 = event.getPointerId(1);
                            if (pointerId1 != -1) {
                                int x = (int) Math.round(event.getX(0) * ((double) vedioWidth / mWidth));
                                int y = (int) Math.round(event.getY(0) * ((double) vedieHeight / mHeight));
                                ConnectJniUtil.sendTouchEvent(event.getActionMasked(), pointerId1, x, y);
                            }
                            if (pointerId2 != -1) {
                                int x = (int) Math.round(event.getX(1) * ((double) vedioWidth / mWidth));
                                int y = (int) Math.round(event.getY(1) * ((double) vedieHeight / mHeight));
                                ConnectJniUtil.sendTouchEvent(event.getActionMasked(), pointerId2, x, y);
                            }
                        }
                        break;
                    // Down and up use the primary pointer coordinates getX()/getY().
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        int x = (int) Math.round(event.getX() * ((double) vedioWidth / mWidth));
                        int y = (int) Math.round(event.getY() * ((double) vedieHeight / mHeight));
                        ConnectJniUtil.sendTouchEvent(event.getActionMasked(), pointerId, x, y);
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        x = (int) Math.round(event.getX(action) * ((double) vedioWidth / mWidth));
                        y = (int) Math.round(event.getY(action) * ((double) vedieHeight / mHeight));
                        ConnectJniUtil.sendTouchEvent(event.getActionMasked(), pointerId, x, y);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        x = (int) Math.round(event.getX(action) * ((double) vedioWidth / mWidth));
                        y = (int) Math.round(event.getY(action) * ((double) vedieHeight / mHeight));
                        ConnectJniUtil.sendTouchEvent(event.getActionMasked(), pointerId, x, y);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        x = (int) Math.round(event.getX() * ((double) vedioWidth / mWidth));
                        y = (int) Math.round(event.getY() * ((double) vedieHeight / mHeight));
                        ConnectJniUtil.sendTouchEvent(event.getActionMasked(), pointerId, x, y);
                        break;
                }
            }
            // In mobile-server mode every event is consumed, even while no connection is set.
            return true;
        } else {//普通Server
            if (isEdit) {//编辑模式返回false 可以对KeyIcon进行编辑
                return false;
            }
            //先交给鼠标事件处理
            boolean isHandle = mouseHelper.handleMouseEvent(event);

            // A handled mouse event also reveals the cursor image through showHideKeys.
            if (isHandle) {
                showHideKeys(false);
                return true;
            }

            if (touchHelper.handleTouchEvent(event)) {
                return true;
            }
        }

        // Returning false lets the event continue to other handlers.
        return false;
    }

    //显示鼠标图片，tag当前未使用
    public void showHideKeys(boolean tag) {
        // Mobile servers never show the cursor image; otherwise it is only shown if an image
        // exists and isShowMouseImage is set, and this method never hides it.
        if (RayConfig.isMobileServer) {
            return;
        }
        if (mouseImage != null && isShowMouseImage) {
            mouseImage.setVisibility(VISIBLE);
        }
    }

    public void clickMouse(int buttonIndex, boolean down) {
        // Buttons 1, 2 and 3 are sent at the tracked pointer position; any other index does
        // nothing.
        switch (buttonIndex) {
            case 1:
                clickMouse(false, mouseX, mouseY, (byte) 1, down);
                break;
            case 2:
                clickMouse(false, mouseX, mouseY, (byte) 2, down);
                break;
            case 3:
                clickMouse(false, mouseX, mouseY, (byte) 3, down);
                break;
        }
    }

    /**
     * Sends a button press or release at the server position of the tracked pointer; nothing is
     * sent without a connection or in edit mode.
     */
    protected void clickMouse(boolean isMouse, int x, int y, byte action, boolean down) {
        if (connection == null) {
            return;
        }
        if (isEdit) {//编辑模式下不发送点击
            return;
        }
        // Touch clicks outside mouse mode are clamped to the view area minus a 5 dp margin, and
        // the result becomes the tracked pointer.
        if (!RayConfig.isUseMouse && !isMouse) {//如果不是使用鼠标输入
            int maxHeight = mHeight + mOffsetY - DisplayUtils.dp2px(getContext(),5);
            int maxWidth = mWidth + mOffsetX - DisplayUtils.dp2px(getContext(),5);
            x = x >= maxWidth ? maxWidth : (x <= 0 ? 0 : x);
            y = y >= maxHeight ? maxHeight : (y <= 0 ? 0 : y);
            mouseX = x;
            mouseY = y;
        }
        Point p;
        // Without the system cursor a mouse click ignores its own position and uses the tracked
        // pointer. With it, the click position becomes the tracked pointer.
        if (isMouse) {//如果是鼠标输入法
            if (!RayConfig.isShowSysMouse) {
                p = getAbsoluteXY(mouseX, mouseY);
            } else {
                mouseX = x;
                mouseY = y;
                p = getAbsoluteXY(mouseX, mouseY);
            }
        } else {
            p = getAbsoluteXY(mouseX, mouseY);
        }
        // Only left-button clicks move the cursor image.
        if (action == 1 && isShowMouseImage) {
            //同步鼠标图片位置
            if (mouseImage != null) {
                mouseImage.setX(mouseX - mouseOffsetX);
                mouseImage.setY(mouseY - mouseOffsetY);
            }
        }
        L.i2(TAG, "clickMouse mouseButton=" + action + "  down=" + down + "  p.x=" + p.x + "  p.y=" + p.y + "  mouseX=" + mouseX + "  mouseY=" + mouseY);
        if (down) {
            ConnectJniUtil.sendMouseAbsoluteButtonDown(isUseUnifyMouse, false, (short) p.x, (short) p.y, action);
        } else {
            ConnectJniUtil.sendMouseAbsoluteButtonUp(isUseUnifyMouse, false, (short) p.x, (short) p.y, action);
        }
    }

    /**
     * 通过画板上的xy坐标得到绝对坐标的服务端的xy坐标
     */
    public Point getAbsoluteXY(int x, int y) {
        // x is clamped to 0 through width plus offset minus 5 dp, and y to 0 through height plus
        // offset minus 2 dp. The clamped values are written back to mouseX/mouseY, so every caller
        // also updates the tracked pointer. Scaling follows: with mHeight 540 and vedieHeight
        // 1080, y 270 becomes 540.
        x = x > (mWidth + mOffsetX - DensityUtil.dip2px(getContext(),5)) ? (mWidth + mOffsetX - DensityUtil.dip2px(getContext(),5)) : (x <= 0 ? 0 : x);
        y = y > (mHeight + mOffsetY - DensityUtil.dip2px(getContext(),2)) ? (mHeight + mOffsetY - DensityUtil.dip2px(getContext(),2)) : (y <= 0 ? 0 : y);
        mouseX = x;
        mouseY = y;
        int p1 = (int) Math.round(x * ((double) vedioWidth / mWidth));
        int p2 = (int) Math.round(y * ((double) vedieHeight / mHeight));
        return new Point(p1, p2);
    }

    /**
     * Updates the tracked pointer, moves the cursor image, then sends one move with the absolute
     * server position and the step scaled to video size.
     */
    protected void onMove(boolean isMouse, MotionEvent event, float x, float y, float downX, float downY) {
        if (connection == null) {
            return;
        }
        L.i2(TAG, "onMove   RayConfig.isShowSysMouse=" + RayConfig.isShowSysMouse + "  isMouse=" + isMouse);
        if (isMouse) {
            // A mouse without the system cursor moves the pointer by the step from downX/downY;
            // every other case places it at x, y directly.
            if (!RayConfig.isShowSysMouse) {
                mouseX += (int) (x - downX);
                mouseY += (int) (y - downY);
            } else {
                mouseX = (int) x;
                mouseY = (int) y;
            }
        } else {
            mouseX = (int) x;
            mouseY = (int) y;
        }
        L.i2(TAG, "onMove  mouseX=" + mouseX + "  mouseY=" + mouseY + "  x=" + x + "  y=" + y + "  downX=" + downX + " downY=" + downY);
        Point p = getAbsoluteXY(mouseX, mouseY);//绝对坐标xy
        //同步鼠标图片位置
        if (mouseImage != null) {
            mouseImage.setX(mouseX - mouseOffsetX);
            mouseImage.setY(mouseY - mouseOffsetY);
        }
        L.i2(TAG, "onMove   p.x=" + p.x + "  p.y=" + p.y);
        //如果是鼠标或指针触摸
        if (event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE || (event.getPointerCount() >= 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)) {//如果是鼠标
            int deltaX = (int) Math.round((x - downX) * ((double) vedioWidth / mWidth));
            int deltaY = (int) Math.round((y - downY) * ((double) vedieHeight / mHeight));
            if (isShowMouseImage) {
                ConnectJniUtil.sendMouseMove(false, p.x, p.y, deltaX, deltaY);
            } else {
                ConnectJniUtil.sendMouseMove(true, -1, -1, deltaX, deltaY);
            }
        } else {
            int deltaX = (int) Math.round((x - downX) * ((double) vedioWidth / mWidth));
            int deltaY = (int) Math.round((y - downY) * ((double) vedieHeight / mHeight));
            L.i2(TAG, "onMove  mWidth=" + mWidth + "  mHeight=" + mHeight + "  vedioWidth=" + vedioWidth + "  vedieHeight=" + vedieHeight);
            L.i2(TAG, "onMove  x - downX=" + (x - downX) + "  y - downY=" + (y - downY));
            L.i2(TAG, "onMove  event.getX()=" + event.getX() + " event.getY()=" + event.getY() + " x=" + x + " y=" + y + "  downX=" + downX + "  downY=" + downY + "  p.x=" + p.x);
            L.i2(TAG, "  p.y=" + p.y + " deltaX=" + deltaX + " deltaY=" + deltaY);
            if (isShowMouseImage) {
                ConnectJniUtil.sendMouseMove(false, p.x, p.y, RayConfig.relativeTouchSpeed * deltaX, RayConfig.relativeTouchSpeed * deltaY);
            } else {
                ConnectJniUtil.sendMouseMove(false, -1, -1, RayConfig.relativeTouchSpeed * deltaX, RayConfig.relativeTouchSpeed * deltaY);
            }
        }
    }

    /**
     * Centers the pointer (a 960×540 view gives 480, 270) and sends a zero-step move there, so the
     * server pointer starts at the same place.
     */
    public void connectStart() {
        if (RayConfig.isMobileServer) {//mobile server
            return;
        }
        if (connection == null) {
            return;
        }
        mouseX = mWidth / 2;
        mouseY = mHeight / 2;
        Point p = getAbsoluteXY(mouseX, mouseY);
        ConnectJniUtil.sendMouseMove(false, (short) p.x, (short) p.y, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the host's own specs before the host measures itself, so
        // onLayout can use their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetSizeBottomView() {
        // Only when attached, the bottom view is stretched to mWidth×mHeight at 0, 0 so it covers
        // the whole surface.
        if (bottomView.getParent() != null) {
            ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            bottomView.setX(0);
            bottomView.setY(0);
            bottomView.setLayoutParams(layoutParams);
        }
    }

    public void setConnection(NvConnection connection) {
        this.connection = connection;
    }

    /**
     * 显示鼠标图片
     */
    public void showMouseImage(Bitmap icon, int x, int y, boolean isShowMouseImage) {
        // Creates and attaches the cursor image on first use, or reattaches it if it was removed.
        // A recycled or null bitmap keeps the previous image.
        this.isShowMouseImage = isShowMouseImage;
        synchronized (this) {//同步
            if (mouseImage == null) {//如果等于null
                mouseImage = new ImageView(getContext());
                addView(mouseImage);
            } else if (mouseImage.getParent() == null) {
                addView(mouseImage);
            }
            if (icon != null && !icon.isRecycled()) {//如果不等于null并且没有被回收
                mouseImage.setImageBitmap(icon);
            }
            // The image is visible only when a drawn cursor is requested and the system cursor is
            // off.
            mouseImage.setVisibility(!(!RayConfig.isShowSysMouse && isShowMouseImage) ? INVISIBLE : VISIBLE);//是否显示显示，去掉系统鼠标显示，这里用绘制的鼠标显示
            // x, y is the offset subtracted from the tracked pointer so the image's hotspot sits
            // on it; when no image is wanted, the drawable is cleared.
            if (isShowMouseImage) {//显示鼠标图片
                mouseOffsetX = x;
                mouseOffsetY = y;
                mouseImage.setX(mouseX - x);
                mouseImage.setY(mouseY - mouseOffsetY);
            } else {
                mouseImage.setImageDrawable(null);
            }
        }
    }

    //设置除最底层View外所有按键View是否可以点击
    public void setKeyIsClick(boolean isClick) {
        for (int i = 0, l = getChildCount(); i < l; i++) {
            View v = getChildAt(i);
            if (v != bottomView) {
                // Only BaseKeyView children change; the bottom view and cursor image are left as
                // they are.
                if (v instanceof BaseKeyView) {
                    ((BaseKeyView) v).setClickKey(isClick);
                }
            }
        }
    }

    /**
     * Removes the host touch listener and clears the cursor image drawable; the bottom view's
     * listeners and the children stay in place.
     */
    public void destroy() {
        setOnTouchListener(null);
        if (mouseImage != null) {
            mouseImage.setImageDrawable(null);
        }
    }

}
