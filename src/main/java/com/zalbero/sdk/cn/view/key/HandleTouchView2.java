/*
 * Turns touch, mouse and captured-pointer events on a transparent child view into remote input
 * calls through ConnectJniUtil. init creates that bottom view and two helpers, and its listeners
 * all feed dealTouchEvent. dealTouchEvent either forwards raw multi-touch directly (mobile-server
 * mode) or lets MouseHelper and then TouchHelper interpret the event; their callbacks, set in
 * initHelper, end in onMove, clickMouse or scroll calls. mouseX/mouseY are the shared cursor in
 * view pixels: onMove, clickMouse and getAbsoluteXY all write them, and getAbsoluteXY also clamps
 * them and converts them to remote coordinates. The cursor is drawn by an ImageView placed by
 * setMousePoint, or set as the window pointer icon, and static RayConfig flags choose between the
 * modes.
 */
package com.zalbero.sdk.cn.view.key;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.module.qjdesktop.commom.utils.DisplayUtils;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.event.EventBusKey;
import com.welrarex.core.event.EventBusUtil;
import com.welrarex.core.log.L;

public class HandleTouchView2 extends HandleKeyView{
    protected final String TAG="[触摸画板]";
    protected View bottomView;//处理鼠标或触摸事件的View
    protected TouchHelper touchHelper;
    protected MouseHelper mouseHelper;
    /**
     * Cursor position in this view's pixels; getAbsoluteXY writes back the clamped value, so every
     * conversion also moves the stored cursor into [0, mWidth] x [0, mHeight].
     */
    protected int mouseX;
    protected int mouseY;
    protected ImageView mouseImage;
    /**
     * Hotspot offset of the cursor bitmap; setMousePoint subtracts it so the hotspot, not the
     * image's top-left corner, sits on the cursor.
     */
    protected int mouseOffsetX;
    protected int mouseOffsetY;
    /**
     * Picks the first flag of every move and button call: when true, those calls pass false, and
     * when false they pass true.
     */
    private boolean isShowMouseImage;
    private Window window;
    /**
     * Last hover position in remote video pixels, recorded only in mobile-server mode and used as
     * the anchor of wheel events there.
     */
    private float hoverX, hoverY;

    public HandleTouchView2(Context context) {
        super(context);
    }

    public HandleTouchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandleTouchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // The null check lets init run more than once without adding a second bottom view or
        // replacing the helpers; the helpers are created before the listeners, which reach them
        // through dealTouchEvent.
        if (bottomView == null){
            bottomView = new View(getContext());
            bottomView.setBackgroundColor(Color.TRANSPARENT);
            touchHelper = new TouchHelper();
            mouseHelper = new MouseHelper();
            initBottomListener();
            addView(bottomView);

            initHelper();
        }
    }

    private void initBottomListener(){
        // Focus settings and the captured-pointer listener need API 26; below that only the touch
        // and generic-motion listeners deliver events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bottomView.setFocusable(true);
            bottomView.setDefaultFocusHighlightEnabled(false);
            bottomView.setOnCapturedPointerListener((view, event) -> {
                L.i("--------setOnCapturedPointerListener----------");
                // Captured and generic events pass isMouse true, so dealTouchEvent consumes them
                // even when no helper handles them; only plain touches can reach touchHelper.
                return dealTouchEvent(event, true);
            });
        }
        bottomView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.i("--------onTouch----------");
                return dealTouchEvent(event, false);
            }
        });


        bottomView.setOnGenericMotionListener(new OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                L.i("--------onGenericMotion----------");
                return dealTouchEvent(event, true);
            }
        });


    }

    private void initHelper(){
        touchHelper.setTouchListener(new TouchHelper.TouchListener() {
            //模拟触摸屏
            private float downX,downY;//按住时初始X的坐标
            @Override
            public void onTouchLeftClick(int x, int y, boolean isDown) {
                //模拟手机触屏
                if (RayConfig.isTouchType){
                    clickMouse(false, x, y, (byte) 1,isDown);
                }else {//模拟鼠标左键
                    clickMouse(false,mouseX,mouseY,(byte) 1,isDown);
                }
            }

            @Override
            public void onTouchRightClick(boolean isRightClick) {
                clickMouse(false,mouseX,mouseY,(byte) 3,isRightClick);
            }

            @Override
            public void onTouchMove(MotionEvent event, int x, int y) {
                //触屏移动镜头
                if (RayConfig.isTouchType) {
                    // A jump of more than 100 px is taken as a new gesture: with downX 50 and the
                    // finger at 200 the origin becomes 200 and dx is 0, while a finger at 60 gives
                    // dx 10.
                    if (Math.abs(x - downX) > 100 ||
                            Math.abs(y - downY) > 100) {
                        downX = x;
                        downY = y;
                    }
                    float dx = x - downX;
                    float dy = y - downY;
                    // In drag mode the zoom centre moves against the finger, scaled by the zoom
                    // value; otherwise the cursor goes to the finger position.
                    if (RayConfig.moveIsDragImage) {//移动触屏是拖动图像
                        RayConfig.doubleScaleCenter.x -= dx * RayConfig.doubleScaleValue;
                        RayConfig.doubleScaleCenter.y -= dy * RayConfig.doubleScaleValue;
                    }else {
                        onMove(false,event, x, y, dx, dy);
                    }
                    downX = x;
                    downY = y;
                }else {
                    if (Math.abs(x - downX) > 100.0F ||
                            Math.abs(y - downY) > 100.0F) {
                        downX = x;
                        downY = y;
                    }
                    float dx = x - downX;
                    float dy = y - downY;
                    // Touchpad mode moves the cursor by the finger delta from its current
                    // position, because onMove with ismouse false stores x and y directly.
                    onMove(false,event, mouseX+dx,mouseY+dy,dx, dy);
                    downX = x;
                    downY = y;
                }
            }

            @Override
            public void onTouchScroll(boolean isUp) {
                // Wheel direction: isUp sends -1 and the other direction sends 1.
                if (isUp){
                    ConnectJniUtil.sendMouseScroll((byte) -1);
                }else {
                    ConnectJniUtil.sendMouseScroll((byte) 1);
                }
            }
        });

        mouseHelper.setMouseListener(new MouseHelper.MouseListener() {
            // Separate origin for mouse deltas, also set by a left-button press in onMouseClick.
            private float downX,downY;//按住时初始X的坐标
            @Override
            public void onMouseClick(float x, float y, byte mouseButton, boolean down) {
                // A left press arms clickMouseLeftDown after 400 ms and a left release cancels it;
                // other buttons go straight to clickMouse.
                if (down && mouseButton == 1){
                    if (down){
                        this.downX = x;
                        this.downY = y;
                    }
                    postDelayed(clickMouseLeftDown,400);
                }else if(mouseButton == 1){
                    removeCallbacks(clickMouseLeftDown);
                }
                // isMouse true lets clickMouse use the real pointer position when the system mouse
                // is shown.
                clickMouse(true,(int)x,(int)y,mouseButton,down);
            }

            @Override
            public void onMouseMove(MotionEvent event, float x, float y) {
                if (RayConfig.isShowSysMouse) {
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        // With no drawn cursor image the origin is zeroed first, so the delta
                        // equals the absolute position, and the origin is then set to this
                        // position; with an image shown the origin is left as it was.
                        if (!isShowMouseImage) {
                            downX = 0;
                            downY = 0;
                        }
                        L.i(TAG, "onMove  mouse ACTION_MOVE  isShowMouseImage=" + isShowMouseImage);
                        onMove(true, event, x, y, x - downX, y - downY);
                        if (!isShowMouseImage) {
                            downX = x;
                            downY = y;
                        }
                    } else if (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {//悬停移动
                        L.i(TAG, "onMove  mouse ACTION_HOVER_MOVE");
                        // The origin is set to the current position whenever it changed, so the
                        // delta passed on is always zero and hover moves carry only the absolute
                        // position.
                        if (Math.abs(x - downX) > 0 || Math.abs(y - downY) > 0) {
                            downX = x;
                            downY = y;
                        }
                        onMove(true, event, x, y, x - downX, y - downY);
                        downX = x;
                        downY = y;
                    }
                } else {
                    // The origin is kept only when the position and the origin both exceed 100 px
                    // on both axes: after a press at (300,300), a move to (310,305) gives delta
                    // (10,5), while a position of (50,300) zeroes the origin and gives delta
                    // (50,300).
                    if (!(x >= 100.0F && y >= 100.0F
                            && downX > 100.0F && downY > 100.0F)) {
                        downX = 0;
                        downY = 0;
                    }
                    onMove(true, event, x, y, x - downX, y - downY);
                }
            }

            @Override
            public void onScroll(float x, float y, byte delta) {
                // A mobile server gets the position plus only the sign of delta as 1 or -1; other
                // servers get the raw delta.
                if (RayConfig.isMobileServer) {
                    ConnectJniUtil.sendMobileScroll((int) x, (int) y,delta > 0 ? 1: -1);
                }else {
                    ConnectJniUtil.sendMouseScroll(delta);
                }
            }
        });
    }

    /**
     * Fires 400 ms after a left press and then every 200 ms, sending button code 7 with value 1
     * each time, until the left release or detach removes it.
     */
    private final Runnable clickMouseLeftDown=new Runnable() {
        @Override
        public void run() {
            ConnectJniUtil.sendMouseButton((byte) 7, (byte) 1);
            postDelayed(clickMouseLeftDown, 200);
        }
    };

    protected void onMove(boolean ismouse,MotionEvent event,float x,float y,float dx,float dy) {
        L.i(TAG,"onMove   RayConfig.isShowSysMouse=" + RayConfig.isShowSysMouse
                +"  isMouse=" + ismouse);
        // Mouse events with the system mouse hidden move the cursor relatively, and each delta is
        // truncated to int first, so fractions are lost. Otherwise the caller's x and y become the
        // cursor directly.
        if (ismouse){
            if (!RayConfig.isShowSysMouse) {//不显示系统鼠标
                mouseX += (int) dx;
                mouseY += (int) dy;
            }else {
                mouseX = (int) x;
                mouseY = (int) y;
            }
        }else {
            mouseX = (int) x;
            mouseY = (int) y;
        }
        L.i2(TAG,"onMove  mouseX=" + mouseX + "  mouseY=" + mouseY
                +"  x=" + x + "  y=" + y +"  dx=" + dx + " dy=" + dy);

        // getAbsoluteXY clamps the cursor and writes it back, so the image placed below uses the
        // clamped position.
        Point p = getAbsoluteXY(mouseX, mouseY);
        if (mouseImage != null){
            setMousePoint();
        }
        L.i2(TAG,"onMove   p.x=" + p.x + "  p.y=" + p.y);

        // Taken when the source is neither mouse type and the first pointer is not a mouse tool:
        // mouse-helper moves stop here, and touch deltas are scaled to video pixels and then by
        // relativeTouchSpeed.
        if (event.getSource() != InputDevice.SOURCE_MOUSE && event.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE
                && (event.getPointerCount() < 1 || event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE)) {
            //不是鼠标设备时，鼠标事件不处理
            if (ismouse) {
                return;
            }
            //触屏相对移动，按触屏速度放大
            int mouseMoveX = (int) Math.round(dx * ((double) vedioWidth / mWidth));
            int mouseMoveY = (int) Math.round(dy * ((double) vedieHeight / mHeight));
            if (isShowMouseImage){
                if (isUseUnifyMouse){
                    // The speed is applied before the (int) cast, so a fractional speed such as
                    // 1.5 scales the movement.
                    ConnectJniUtil.sendNormalizationMouseMove(false, p.x, p.y,
                            (int) (RayConfig.relativeTouchSpeed * mouseMoveX),
                            (int) (RayConfig.relativeTouchSpeed * mouseMoveY));
                }else {
                    ConnectJniUtil.sendMouseMove(false, p.x, p.y,
                            RayConfig.relativeTouchSpeed * mouseMoveX,
                            RayConfig.relativeTouchSpeed * mouseMoveY);
                }
            }else {
                if (isUseUnifyMouse){
                    ConnectJniUtil.sendNormalizationMouseMove(true, p.x, p.y,
                            (int) (RayConfig.relativeTouchSpeed * mouseMoveX),
                            (int) (RayConfig.relativeTouchSpeed * mouseMoveY));
                }else {
                    ConnectJniUtil.sendMouseMove(true, p.x, p.y,
                            RayConfig.relativeTouchSpeed * mouseMoveX,
                            RayConfig.relativeTouchSpeed * mouseMoveY);
                }
            }
            return;
        }

        // Unify mode scales deltas to a 0..32767 range over the view: mWidth 1000 and dx 10 give
        // round(327.67) = 328. The other mode uses video pixels.
        int mouseMoveX;
        int mouseMoveY;
        if (isUseUnifyMouse) {
            mouseMoveX = (int) Math.round(dx * (32767.0 / mWidth));
            mouseMoveY = (int) Math.round(dy * (32767.0 / mHeight));
        } else {
            L.i2(TAG, "onMove   vedioWidth=" + vedioWidth + "  mWidth=" + mWidth);
            L.i2(TAG, "onMove   vedieHeight=" + vedieHeight + "  mHeight=" + mHeight);
            mouseMoveX = (int) Math.round(dx * ((double) vedioWidth / mWidth));
            mouseMoveY = (int) Math.round(dy * ((double) vedieHeight / mHeight));
        }
        if (isShowMouseImage){
            if (isUseUnifyMouse){
                ConnectJniUtil.sendNormalizationMouseMove(false,p.x,p.y,mouseMoveX,mouseMoveY);
            }else {
                ConnectJniUtil.sendMouseMove(false,p.x,p.y,mouseMoveX,mouseMoveY);
            }
        }else {
            if (isUseUnifyMouse){
                ConnectJniUtil.sendNormalizationMouseMove(true,p.x,p.y,mouseMoveX,mouseMoveY);
            }else {
                ConnectJniUtil.sendMouseMove(true,p.x,p.y,mouseMoveX,mouseMoveY);
            }
        }
    }

    /**
     * @Description  手机模拟触屏也需要拦截事件
     */
    private boolean dealTouchEvent(MotionEvent event, boolean isMouse){
        boolean interceptEvent = false;
        // An external listener may claim the event first; if it returns true, none of the handling
        // below runs.
        if (onTouchEventListener != null) {
            interceptEvent = onTouchEventListener.onTouchEvent(event);
        }
        if (interceptEvent) {
            return true;
        }
        // Mobile-server mode sends raw touch actions, with positions scaled to video pixels, and
        // always consumes the event, bypassing edit mode and both helpers.
        if (RayConfig.isMobileServer) {
            // The action index matters for pointer down/up; for DOWN, UP and CANCEL it is 0, so
            // getX() reads the same pointer.
            int index = event.getActionIndex();
            int actionPointID = event.getPointerId(index);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    int downX = (int) Math.round(event.getX() * ((double) vedioWidth / mWidth));
                    int downY = (int) Math.round(event.getY() * ((double) vedieHeight / mHeight));
                    ConnectJniUtil.sendTouchEvent(event.getActionMasked(), actionPointID, downX, downY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        int moveX = (int) Math.round(event.getX(index) * ((double) vedioWidth / mWidth));
                        int moveY = (int) Math.round(event.getY(index) * ((double) vedieHeight / mHeight));
                        ConnectJniUtil.sendTouchEvent(event.getActionMasked(), actionPointID, moveX, moveY);
                    } else {//多点触控时只发送前两个触点
                        int actionPointID1 = event.getPointerId(0);
                        int actionPointID2 = event.getPointerId(1);
                        if (actionPointID1 != MotionEvent.INVALID_POINTER_ID) {
                            int moveX1 = (int) Math.round(event.getX(0) * ((double) vedioWidth / mWidth));
                            int moveY1 = (int) Math.round(event.getY(0) * ((double) vedieHeight / mHeight));
                            ConnectJniUtil.sendTouchEvent(event.getActionMasked(), actionPointID1, moveX1, moveY1);
                        }
                        if (actionPointID2 != MotionEvent.INVALID_POINTER_ID) {
                            int moveX2 = (int) Math.round(event.getX(1) * ((double) vedioWidth / mWidth));
                            int moveY2 = (int) Math.round(event.getY(1) * ((double) vedieHeight / mHeight));
                            ConnectJniUtil.sendTouchEvent(event.getActionMasked(), actionPointID2, moveX2, moveY2);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int upX = (int) Math.round(event.getX() * ((double) vedioWidth / mWidth));
                    int upY = (int) Math.round(event.getY() * ((double) vedieHeight / mHeight));
                    ConnectJniUtil.sendTouchEvent(event.getActionMasked(), actionPointID, upX, upY);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN://多点触控时使用
                case MotionEvent.ACTION_POINTER_UP://多点触控时使用
                    int pointUpX = (int) Math.round(event.getX(index) * ((double) vedioWidth / mWidth));
                    int pointUpY = (int) Math.round(event.getY(index) * ((double) vedieHeight / mHeight));
                    ConnectJniUtil.sendTouchEvent(event.getActionMasked(), actionPointID, pointUpX, pointUpY);
                    break;
                // Stored in video pixels, so a later ACTION_SCROLL reuses it without scaling
                // again.
                case MotionEvent.ACTION_HOVER_MOVE://记录悬停位置，供滚轮事件使用
                    hoverX = (int) Math.round(event.getX(index) * ((double) vedioWidth / mWidth));
                    hoverY = (int) Math.round(event.getY(index) * ((double) vedieHeight / mHeight));
                    break;
                case MotionEvent.ACTION_SCROLL:
                    float y1 = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    // Only the sign of the vertical axis is sent, as one step up or down.
                    ConnectJniUtil.sendMobileScroll((int) hoverX, (int) hoverY,y1 > 0 ? 1: -1);
                    break;
                case MotionEvent.ACTION_HOVER_ENTER:
                    break;
                case MotionEvent.ACTION_BUTTON_RELEASE:
                    break;
                default:
                    break;
            }
            return true;
        }
        // Returning false leaves the event unconsumed by the bottom view while editing.
        if (isEdit) {
            //不允许触摸事件
            return false;
        }

        // The mouse helper gets the event first; when it consumes it and the system mouse is
        // hidden, mouse mode is announced and the virtual keys are hidden.
        if (mouseHelper.handleMouseEvent(event)) {
            if (!RayConfig.isShowSysMouse) {
                //隐藏虚拟按键
                EventBusUtil.post(EventBusKey.USE_MOUSE_MODLE);
                showHideKeys(false);
            }
            //mouseHelper.handleMouseEvent(event)消费了事件
            return true;
        }
        if (isMouse) {
            //鼠标触摸没有消费事件
            return true;
        }
        // Touch mode is announced on each unclaimed touch event before touchHelper decides whether
        // to consume it.
        EventBusUtil.post(EventBusKey.USE_TOUCH_MODLE);
        return touchHelper.handleTouchEvent(event);
    }


    @Override
    public void clickMouse(int type, boolean down) {
        // Types 1, 2 and 3 send the same button code at the current cursor; any other type does
        // nothing.
        switch (type){
            case 1:
                clickMouse(false,mouseX,mouseY,(byte) 1,down);
                break;
            case 2:
                clickMouse(false,mouseX,mouseY,(byte) 2,down);
                break;
            case 3:
                clickMouse(false,mouseX,mouseY,(byte) 3,down);
                break;
        }
    }

    /**
     * @Description 模拟鼠标左键和右键点击
     */
    protected void clickMouse(boolean isMouse, int x, int y, byte button, boolean down) {
        if (isEdit) {
            return;
        }
        // Touch-derived clicks without mouse mode are clamped to the view with a 5 dp margin at
        // the right and bottom, then become the cursor: mWidth 1080 at density 3 caps x at 1065,
        // and negative values become 0.
        if (!RayConfig.isUseMouse && !isMouse){//限制移动范围
            int y1 = (mHeight) - DisplayUtils.dp2px(getContext(),5);
            int x1 = (mWidth) - DisplayUtils.dp2px(getContext(),5);
            if (x >= x1) {
                x = x1;
            }else if (x <= 0) {
                x = 0;
            }
            if (y >= y1) {
                y = y1;
            }else if (y <= 0) {
                y = 0;
            }
            mouseX = x;
            mouseY = y;
        }

        Point point;
        // With the system mouse shown, a real mouse click moves the cursor to the click point; in
        // every other case the click uses the stored cursor.
        if (isMouse) {
            if (!RayConfig.isShowSysMouse){
                point = getAbsoluteXY(mouseX, mouseY);
            }else {
                mouseX = x;
                mouseY = y;
                point = getAbsoluteXY(x,y);
            }
        }else {
            point = getAbsoluteXY(mouseX, mouseY);
        }
        // Only button 1 repositions the drawn cursor image.
        if (button == 1 && isShowMouseImage && mouseImage != null){
            setMousePoint();
        }

        L.i2(TAG,"clickMouse isShowMouseImage=" + isShowMouseImage + " mouseButton="
                + button + "  down=" + down + "  p.x=" + point.x + "  p.y=" + point.y
                +"  mouseX=" + mouseX + "  mouseY=" + mouseY);

        // In all three branches the move flag equals !isShowMouseImage; the branches differ only
        // in layout.
        if (down){
            if (RayConfig.isShowSysMouse){
                if (isShowMouseImage){
                    ConnectJniUtil.sendMouseAbsoluteButtonDown(
                            isUseUnifyMouse,
                            //false不移动鼠标   true移动鼠标
                            false, (short) point.x,  (short) point.y,button);
                }else {
                    ConnectJniUtil.sendMouseAbsoluteButtonDown(isUseUnifyMouse,true, (short) point.x,  (short) point.y,button);
                }
            }else {
                ConnectJniUtil.sendMouseAbsoluteButtonDown(
                        isUseUnifyMouse,!isShowMouseImage, (short) point.x,  (short) point.y,button);
            }
        }else {
            if (RayConfig.isShowSysMouse){
                if (isShowMouseImage){
                    ConnectJniUtil.sendMouseAbsoluteButtonUp(
                            isUseUnifyMouse,false,point.x,point.y,button);
                }else {
                    ConnectJniUtil.sendMouseAbsoluteButtonUp(isUseUnifyMouse,true,point.x,point.y,button);
                }
            }else {
                ConnectJniUtil.sendMouseAbsoluteButtonUp(isUseUnifyMouse,!isShowMouseImage,point.x,point.y,button);
            }

        }
    }

    //绝对位置
    public Point getAbsoluteXY(int x,int y) {
        // Clamps to [0, mWidth] and [0, mHeight] inclusive and stores the result as the cursor, so
        // calling this for a conversion also moves the cursor.
        if (x > mWidth) {
            x = mWidth;
        }else if (x <= 0) {
            x = 0;
        }
        if (y > mHeight) {
            y = mHeight;
        }else if (y <= 0) {
            y = 0;
        }
        mouseX = x;
        mouseY = y;
        int pX = 0;
        int pY = 0;
        // Unify mode maps the view onto 0..65535: with mWidth 1000, x 500 gives round(32767.5) =
        // 32768. The other mode maps it onto video pixels.
        if (isUseUnifyMouse){
            pX = (int) Math.round(x * (65535.0 / mWidth));
            pY = (int) Math.round(y * (65535.0 / mHeight));
        }else {
            pX = (int) Math.round(x * ((double) vedioWidth / mWidth));
            pY = (int) Math.round(y * ((double) vedieHeight / mHeight));
        }
        // When the image is zoomed, this result replaces both mappings: (cursor + zoom centre) /
        // zoom value. mouseX 100, centre 200 and zoom 2 give 150.
        if (RayConfig.doubleScaleImage){//双击放大处理
            int xx = mouseX + RayConfig.doubleScaleCenter.x;
            int yy = mouseY + RayConfig.doubleScaleCenter.y;
            pX = (int) (xx / RayConfig.doubleScaleValue);
            pY = (int) (yy / RayConfig.doubleScaleValue);
        }
        L.i2(TAG,"getAbsoluteXY  x=" + x + "  y=" + y + "  deltaX=" + pX + "  deltaY=" + pY);
        return new Point(pX, pY);
    }

    public void resetBottomLoc(){
        // Sizes the bottom view to mWidth x mHeight at the content offset; call it after those
        // values change so that touches and cursor mapping use the same area.
        if (bottomView!=null){
            ViewGroup.LayoutParams lp = bottomView.getLayoutParams();
            if (lp == null){
                lp = new ViewGroup.LayoutParams(mWidth,mHeight);
            }

            lp.width = mWidth;
            lp.height = mHeight;
            bottomView.setLayoutParams(lp);
            bottomView.setX(mOffsetX);
            bottomView.setY(mOffsetY);
            Log.i(TAG, "bottomView   mOffsetX=" + mOffsetX + "  mOffsetY=" + mOffsetY);
            Log.i(TAG, "bottomView   mWidth=" + mWidth + "  mHeight=" + mHeight);
            requestLayout();
        }
    }
    /**
     * @Description  设置是否显示鼠标图标
     */
    public void setShowMouseSysImge(boolean isShowImage){
        // Changes only the flag that steers move and button calls; no view is shown or hidden.
        this.isShowMouseImage = isShowImage;
    }
    //显示鼠标图标
    public void showMouseImage(Bitmap bitmap, int offsetX, int offsetY,boolean isShowImage) {
        Log.i("---","showMouseImage isShow=" + isShowImage);
        this.isShowMouseImage = isShowImage;
        // setIconArrow is also synchronized on this instance, so calling it inside this block
        // re-enters the same lock.
        synchronized (this) {
            // The image view is created once and re-added if it was removed from its parent.
            if (mouseImage == null ) {
                mouseImage = new ImageView(getContext());
                addView(mouseImage);
            }else if (mouseImage.getParent() == null){
                addView(mouseImage);
            }

            // A null or recycled bitmap leaves the previous image in place.
            if (bitmap != null && !bitmap.isRecycled()) {
                mouseImage.setImageBitmap(bitmap);
                mouseImage.setTag("showMouseImage");
            }
            setShowMouseImage(isShowImage);

            // Hiding clears the drawable, so a later show needs a bitmap again.
            if (isShowImage) {
                mouseOffsetX = offsetX;
                mouseOffsetY = offsetY;
                setMousePoint();
            }else {
                mouseImage.setImageDrawable(null);
            }

            // With the system mouse shown, the same bitmap and hotspot also become the window
            // pointer icon.
            if(RayConfig.isShowSysMouse && isShowImage) {
                setIconArrow(bitmap, offsetX, offsetY);
            }
        }
    }

    //更新鼠标图标位置
    private void setMousePoint() {
        //鼠标到达边缘时移动放大镜头，并限制镜头范围
        if (RayConfig.moveIsDragImage){//移动触摸屏是拖动图像
            // At the view edges the zoom centre is panned by 10 times the zoom value per call,
            // then clamped between defaultScaleValueOffset and mSize * zoom / minimum zoom -
            // mSize. With mWidth 1000, zoom 2 and minimum 1, the clamp value is 1000.
            if (mouseX < 1){
                RayConfig.doubleScaleCenter.x -= RayConfig.doubleScaleValue * 10;
            }else if(mouseX > (mWidth-1)){
                RayConfig.doubleScaleCenter.x += RayConfig.doubleScaleValue * 10;
            }
            if (mouseY < 1){
                RayConfig.doubleScaleCenter.y -= RayConfig.doubleScaleValue * 10;
            }else if(mouseY> (mHeight-1)){
                RayConfig.doubleScaleCenter.y += RayConfig.doubleScaleValue * 10;
            }

            if (RayConfig.doubleScaleCenter.x < RayConfig.defaultScaleValueOffset.x){
                RayConfig.doubleScaleCenter.x = RayConfig.defaultScaleValueOffset.x;
            }else if (RayConfig.doubleScaleCenter.x > ((mWidth * RayConfig.doubleScaleValue
                    / RayConfig.doubleScaleMinValue) - mWidth)){
                RayConfig.doubleScaleCenter.x = (int) (mWidth * RayConfig.doubleScaleValue
                        / RayConfig.doubleScaleMinValue) - mWidth + RayConfig.defaultScaleValueOffset.x;
            }
            if (RayConfig.doubleScaleCenter.y < RayConfig.defaultScaleValueOffset.y){
                RayConfig.doubleScaleCenter.y = RayConfig.defaultScaleValueOffset.y;
            }else if (RayConfig.doubleScaleCenter.y > ((mHeight * RayConfig.doubleScaleValue
                    / RayConfig.doubleScaleMinValue) - mHeight)){
                RayConfig.doubleScaleCenter.y = (int) (mHeight * RayConfig.doubleScaleValue
                        / RayConfig.doubleScaleMinValue - mHeight + RayConfig.defaultScaleValueOffset.y);
            }
        }

        // Places the image with its hotspot on the cursor, shifted by the content offset; callers
        // make sure mouseImage is not null.
        int x = mouseX - mouseOffsetX + mOffsetX;
        int y = mouseY - mouseOffsetY + mOffsetY;
        mouseImage.setX(x);
        mouseImage.setY(y);
    }

    public void setShowMouseImage(boolean show){
        if (mouseImage != null){
            // The image is visible only when it is requested and the system mouse is not shown,
            // since the pointer icon then takes its place.
            mouseImage.setVisibility((RayConfig.isShowSysMouse || !show) ? INVISIBLE : VISIBLE);
        }
    }
    public void setWindow(Window window){
        this.window = window;
    }
    /**
     * @Description 设置系统鼠标图标
     */
    private synchronized void setIconArrow(Bitmap bm, int offsetX, int offsetY) {
        // Needs a window from setWindow and API 24; a null bitmap falls back to the system arrow
        // icon.
        if (this.window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        Log.i(TAG,"showMouseImage setPointerIcon bitmap是否为空:"+ (bm == null));
        PointerIcon pt;
        if (bm != null) {
            pt = PointerIcon.create(bm, offsetX, offsetY);
        } else {
            pt = PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_ARROW);
        }
        this.window.getDecorView().setPointerIcon(pt);
    }

    public void connectStart() {
        // Outside mobile-server mode the cursor is centred and sent as an absolute move with zero
        // delta, so both sides start from the same point.
        if (RayConfig.isMobileServer){
            return;
        }
        initMousePoint();
        Point p = getAbsoluteXY(mouseX, mouseY);
        if (isUseUnifyMouse){
            ConnectJniUtil.sendNormalizationMouseMove(false, p.x, p.y, 0, 0);
        }else {
            ConnectJniUtil.sendMouseMove(false, p.x, p.y, 0, 0);
        }
    }
    public void initMousePoint() {
        // After this call mouseX and mouseY hold the view centre in view pixels, as written back
        // by getAbsoluteXY.
        getAbsoluteXY(mWidth / 2, mHeight / 2);
    }

    public View getBottomView(){
        return bottomView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the repeating press runnable so it stops posting once the view is detached.
        removeCallbacks(clickMouseLeftDown);
    }
}
