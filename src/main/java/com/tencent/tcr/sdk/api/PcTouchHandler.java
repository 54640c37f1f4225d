/*
 * Turns single-finger touches on a phone view into mouse actions in the current remote PC session:
 * pointer moves, clicks, long presses and double clicks. onTouch first gives multi-finger and
 * pointer-down/up events to the optional ScalingHandler. For the rest, it records the down point,
 * sends a pointer movement, then sorts the event into click events. Movement takes one of three
 * paths: while the remote cursor is showing, either an accumulated relative position or the raw
 * touch point is mapped to remote screen pixels and the local cursor image is moved too; while it
 * is hidden, a scaled delta is sent. Long press and single click are posted as delayed Handler
 * messages, so movement, release or a second tap can cancel them. The viewport size arrives
 * through update() from the ViewPort observable, and the cursor bitmap and hotspot arrive from the
 * session mouse listener registered in the constructor.
 */
package com.tencent.tcr.sdk.api;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.RemoteDesktopInfo;
import com.tencent.tcr.sdk.hide.TouchEvent;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.hide.bridge.TcrSessionInternal;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 将手机触屏事件转换成PC上位置变化事件
 */
public class PcTouchHandler implements View.OnTouchListener, Observer {

    private static final String TAG = "PcTouchHandler";

    /**
     * Message code posted after the long-press timeout on the first DOWN of a tap; UP or a move
     * past touch slop removes it.
     */
    public static final int LONG_PRESS = 1;

    /**
     * Message code posted after the tap timeout on UP, and only when a double-click listener is
     * set; a second DOWN in that window removes it.
     */
    public static final int SINGLE_CLICK = 2;

    // 单指点击
    private boolean mIsClicking = false;

    // 长按
    private boolean mIsLongPressed = false;

    /**
     * Non-null by default, so a DOWN takes the delayed long-press path unless both this and the
     * double-click listener are set to null.
     */
    private OnLongClickListener mLongClickListener = new DefaultLongClickListener();

    private OnClickListener mClickListener = new DefaultClickListener();

    /**
     * Null by default; while null, UP sends the click down/up pair at once instead of deferring
     * it.
     */
    private OnDoubleClickListener mDoubleClickListener;

    /**
     * Previous DOWN/MOVE event of the current gesture, used to compute per-event movement; UP sets
     * it back to null.
     */
    private TouchEvent mLastTouch;

    // 记录ACTION_DOWN事件触发时的X值
    private float mTouchDownX;

    // 记录ACTION_DOWN事件触发时的Y值
    private float mTouchDownY;

    // 记录移动累计的X值
    private float accumulatedX;

    // 记录移动累计的Y值
    private float accumulatedY;

    // 获取鼠标hotspot的X值
    private int mHotSpotX;

    // 获取鼠标hotspot的Y值
    private int mHotSpotY;

    // 光标位图
    private Bitmap mCursorBitmap;

    // 动态缩放Handler
    private ScalingHandler mScalingHandler;

    // 开关触屏功能
    private boolean mEnableTouch = true;

    // 单指是否已经移动
    private boolean mIsMoving = false;

    // 点击的X
    private float mClickingPosX;

    // 点击的Y
    private float mClickingPosY;

    // ViewPort的宽度
    private int mViewPortWidth;

    // ViewPort的高度
    private int mViewPortHeight;


    /**
     * Set when a second DOWN produces a double click, so the UP that follows is swallowed instead
     * of producing another click.
     */
    private boolean mDoubleClickFinished;

    // 鼠标灵敏度信息
    private MouseConfig mMouseConfig = new MouseConfig();

    /**
     * 初始移动量，-1表示尚未初始化
     */
    private int mInitMovementX = -1;

    /**
     * Used only as the movement of the very first event seen, then set to 0 for good; see
     * obtainTouchEvent.
     */
    private int mInitMovementY = -1;

    /**
     * 是否显示过鼠标，初始隐藏鼠标后显示过鼠标才影响鼠标移动
     */
    private boolean mIsCursorShown = false;

    /**
     * 处理长按与单击的Handler，用以延时触发事件
     */
    public final Handler mHandler = new CallbackHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // LONG_PRESS fires only if neither UP nor a move past slop removed it in time. The
            // flag is set before longClickDown so that the matching UP calls longClickUp.
            // SINGLE_CLICK sends a full down/up pair for a tap that had no second tap.
            switch (msg.what) {
                case LONG_PRESS:
                    // 长按down与up必须成对出现
                    mIsLongPressed = true;
                    longClickDown();

                    // 触发长按时，去掉单击消息
                    mHandler.removeMessages(SINGLE_CLICK);
                    break;
                case SINGLE_CLICK:
                    clickDown();
                    clickUp();
                    break;
                default:
                    LogUtils.d(TAG, String.format(Locale.ENGLISH, "do not handle Message for what:%d.", msg.what));
                    return true;
            }
            // Both handled cases end the pending tap, so the next DOWN starts a new tap rather
            // than a double click; unknown codes return early and leave the flag as it is.
            mIsClicking = false;
            return true;
        }
    });

    /**
     * With no current session nothing is registered: no cursor bitmap ever arrives and the
     * viewport size stays 0.
     */
    public PcTouchHandler() {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.e(TAG, "create PcTouchHandler failed, session=null");
            return;
        }

        MouseInfoListener mouseInfoListener = new MouseInfoListener() {

            @Override
            public void onCursorBitmap(Bitmap cursorBitmap, int hotspotX, int hotspotY) {
                updateCursor(cursorBitmap, hotspotX, hotspotY);
            }
        };

        session.getMouse().setMouseInfoListener(mouseInfoListener);
        ViewPort.getInstance().addObserver(this);
    }

    /**
     * The config is read again on every move and cursor refresh, so a change takes effect from the
     * next event.
     */
    public void setMouseConfig(MouseConfig mouseConfig) {
        mMouseConfig = mouseConfig;
    }

    /**
     * Only DOWN updates the stored point, so isMoved measures every later MOVE of the gesture from
     * where the finger first landed.
     */
    private void markTouchDown(MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }

        mTouchDownX = paramMotionEvent.getX(0);
        mTouchDownY = paramMotionEvent.getY(0);
    }

    /**
     * Clears any stale long-press flag before scheduling, so only a LONG_PRESS that actually fires
     * marks this tap as long-pressed.
     */
    private void pendingLongClickDown() {
        mIsLongPressed = false;
        mHandler.sendEmptyMessageDelayed(LONG_PRESS, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * On DOWN with no long-press and no double-click listener, the press is sent at once.
     * Otherwise the first DOWN stores its point, schedules a long press and marks a tap in
     * progress. A second DOWN that arrives while that mark is still set (the deferred SINGLE_CLICK
     * has not fired yet) cancels the single click and performs a double click.
     */
    private void determineClickEvents(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                if (mLongClickListener == null && mDoubleClickListener == null) {
                    clickDown();
                } else {
                    if (mIsClicking) {
                        mHandler.removeMessages(SINGLE_CLICK);
                        doubleClick();
                        mIsClicking = false;
                        mDoubleClickFinished = true;
                    } else {
                        mClickingPosX = paramMotionEvent.getX(0);
                        mClickingPosY = paramMotionEvent.getY(0);

                        pendingLongClickDown();
                        mIsClicking = true;
                    }
                }
                break;
            // After the first move past slop, the pending long press is dropped, and a tap still
            // in progress sends its press once, so a drag holds the button down; mIsMoving stops
            // the press from repeating.
            case MotionEvent.ACTION_MOVE:
                if (isMoved(mTouchDownX, mTouchDownY, paramMotionEvent)) {
                    mHandler.removeMessages(LONG_PRESS);
                    if (!mIsMoving) {
                        if (mIsClicking) {
                            clickDown();
                        }
                        mIsMoving = true;
                        mIsClicking = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeMessages(LONG_PRESS);
                // The long-press branch is taken only when a long press fired and a long-click
                // listener is still set, which pairs longClickUp with the earlier longClickDown.
                if (mLongClickListener == null || !mIsLongPressed) {
                    if (mDoubleClickListener != null) {
                        if (mDoubleClickFinished) {
                            //双击完成后发送的UP
                            mDoubleClickFinished = false;
                        } else if (mIsMoving) {
                            clickUp();
                        } else {
                            // The click waits one tap timeout; mIsClicking stays true meanwhile,
                            // so a DOWN in that window becomes a double click.
                            mHandler.sendEmptyMessageDelayed(SINGLE_CLICK, ViewConfiguration.getTapTimeout());
                        }
                    } else {
                        // A tap that never sent its press sends it now, so each release follows a
                        // press; after a drag the press was already sent on the move.
                        if (mIsClicking) {
                            clickDown();
                            mIsClicking = false;
                        }
                        clickUp();
                    }
                } else {
                    longClickUp();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns DOWN or MOVE for those actions and UP for every other masked action.
     */
    private int actionType(MotionEvent touchEvent) {
        int type = MotionEvent.ACTION_UP;
        type = touchEvent.getActionMasked() == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_DOWN : type;
        type = touchEvent.getActionMasked() == MotionEvent.ACTION_MOVE ? MotionEvent.ACTION_MOVE : type;
        return type;
    }

    /**
     * Movement is the difference from the previous event of the gesture, e.g. previous (100,200)
     * and current (130,190) give (30,-10). With no previous event, the mInitMovement values are
     * used: on the first call ever they are half the render view size, e.g. a 2000x1080 view gives
     * (1000,540), and 0 afterwards.
     */
    private TouchEvent obtainTouchEvent(MotionEvent touchEvent) {
        if (mInitMovementX == -1 || mInitMovementY == -1) {
            mInitMovementX = getRenderViewWidth() / 2;
            mInitMovementY = getRenderViewHeight() / 2;
        }
        TouchEvent mTouch = new TouchEvent(actionType(touchEvent),
                touchEvent.getX(0), touchEvent.getY(0),
                mInitMovementX, mInitMovementY,
                System.currentTimeMillis());
        // From here on, the first event of each new gesture carries zero movement.
        mInitMovementX = 0;
        mInitMovementY = 0;
        if (mLastTouch != null) {
            mTouch.setMovementX(mTouch.getX() - mLastTouch.getX());
            mTouch.setMovementY(mTouch.getY() - mLastTouch.getY());
        }

        mLastTouch = mTouch;

        return mLastTouch;
    }

    /**
     * Returns 0 when there is no session or render view, which gives callers zero padding or a
     * zero centre.
     */
    private int getRenderViewWidth() {
        TcrSessionInternal sessionInternal = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (sessionInternal == null) {
            return 0;
        }
        FrameLayout renderView = sessionInternal.getCurrentRenderView();
        if (renderView == null) {
            return 0;
        }
        return renderView.getWidth();
    }

    private int getRenderViewHeight() {
        TcrSessionInternal sessionInternal = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (sessionInternal == null) {
            return 0;
        }
        FrameLayout renderView = sessionInternal.getCurrentRenderView();
        if (renderView == null) {
            return 0;
        }
        return renderView.getHeight();
    }

    // 计算移动后的位置
    private void moveRemotePosTo(float x, float y) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "moveRemotePosTo(x,y) session=null");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = session.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "Remote desktop info is null, Cannot calculate remote pos.");
            return;
        }

        // The viewport and the render view can differ in size; half the difference is the offset
        // between their origins, e.g. viewport 2400 wide and render view 2000 wide give 200.
        int viewPaddingX = (mViewPortWidth - getRenderViewWidth()) / 2;
        int viewPaddingY = (mViewPortHeight - getRenderViewHeight()) / 2;

        // 远端的分辨率
        int remoteWidth = remoteDesktopInfo.mScreenWidth;
        int remoteHeight = remoteDesktopInfo.mScreenHeight;

        // 移动映射坐标：reality.x/viewport.width = remote.x/remote.width
        // 坐标原点不同，要加上偏移 viewPaddingX 或 viewPaddingY
        // 需要先留出偏移，再换算，否则换算后偏移量无效
        float remoteX = remoteWidth * (viewPaddingX + x) / mViewPortWidth;
        float remoteY = remoteHeight * (viewPaddingY + y) / mViewPortHeight;

        LogUtils.v(TAG, "x:" +  remoteX + ",y:" +  remoteY+" old("+x+","+y+")"+"offset["+viewPaddingX+","+viewPaddingY+"] " +
                "remote["+remoteWidth+","+remoteHeight+"]," +
                "local["+mViewPortWidth+","+mViewPortHeight+"]," +
                "parent["+getRenderViewWidth()+","+getRenderViewHeight()+"]");

        // 边界处理：位置不能超出移动区域
        remoteX = Math.min(Math.max(0f, remoteX), remoteWidth - 1);
        remoteY = Math.min(Math.max(0f, remoteY), remoteHeight - 1);

        // 应用窗口在远端屏幕上的偏移
        int remoteLeftOffset = remoteDesktopInfo.mAppWindowLeftOffset;
        int remoteTopOffset = remoteDesktopInfo.mAppWindowTopOffset;

        // The app window's position on the remote screen is added and the sum is truncated to a
        // whole pixel.
        float calculatedX = (int) (remoteX + remoteLeftOffset);
        float calculatedY = (int) (remoteY + remoteTopOffset);

        LogUtils.v(TAG, "remote left "+remoteLeftOffset+" remote top "+remoteTopOffset
                +" hotspot["+mHotSpotX+","+mHotSpotY+"]"+" calculated:("+calculatedX+","+calculatedY+")");

        int targetX = (int) calculatedX;
        int targetY = (int) calculatedY;

        LogUtils.v(TAG, "move to calculated ("+targetX+","+targetY+"),origin:[" + x + "," + y + "]offset:[" + viewPaddingX + "," + viewPaddingY + "]");
        session.getMouse().onMoveTo(targetX, targetY);
    }

    /**
     * The local cursor image and the remote pointer take the same input point; the first is placed
     * in view coordinates, the second in mapped remote coordinates.
     */
    private void onMoveTo(float x, float y) {
        updateCursorPos(x, y);
        moveRemotePosTo(x, y);
    }

    /**
     * Scales a local pixel delta to remote pixels times the sensitivity, e.g. 10 px with remote
     * 1920, viewport 2400 and sensitivity 1 gives 8. The int cast truncates toward zero, so 1 px
     * (0.8) is sent as 0 and that remainder is not carried over. A zero viewport size drops the
     * move.
     */
    private void moveDeltaToRemoteSystem(float x, float y) {
        if (mViewPortWidth == 0 || mViewPortHeight == 0) {
            LogUtils.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote pos, viewport:[%d,%d]",
                    mViewPortWidth, mViewPortHeight));
            return;
        }

        TcrSessionInternal sessionInternal = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (sessionInternal == null) {
            LogUtils.d(TAG, "moveDeltaToRemoteSystem(x,y) session=null");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = sessionInternal.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "remoteDesktopInfo is null, Cannot calculate remote pos.");
            return;
        }

        // 当前view viewport
        float relWidth = mViewPortWidth;
        float relHeight = mViewPortHeight;
        // 远端的分辨率
        float remoteWidth = remoteDesktopInfo.mScreenWidth;
        float remoteHeight = remoteDesktopInfo.mScreenHeight;

        // 移动坐标： reality.x/viewport.width = remote.x/remote.width
        float moveX = x * remoteWidth / relWidth * mMouseConfig.getMoveSensitivity();
        float moveY = y * remoteHeight / relHeight * mMouseConfig.getMoveSensitivity();

        sessionInternal.getMouse().onDeltaMove((int) moveX, (int) moveY);
    }

    private void processMoveEvent(MotionEvent paramMotionEvent) {
        // Called before the session checks so mLastTouch follows every DOWN/MOVE, even ones not
        // sent.
        TouchEvent touchEvent = obtainTouchEvent(paramMotionEvent);
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "processMoveEvent(touch) session=null");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = ((TcrSessionInternal) session).getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "processMoveEvent(event) failed, remoteDesktopInfo=null");
            return;
        }

        // 鼠标显示时按相对或绝对方式移动光标，否则按增量移动远端鼠标
        if (remoteDesktopInfo.mCursorShowing) {
            // accumulatedX/Y start at 0 and are not cleared by UP or resetTouch, so each gesture
            // continues from where the last one stopped. The first event ever carries half the
            // render view as movement, so with sensitivity 1 the first relative position is the
            // view centre.
            if (mMouseConfig.isRelativeMove()) {
                // 相对移动：需要累加记录位置
                accumulatedX += touchEvent.getMovementX() * mMouseConfig.getMoveSensitivity();
                accumulatedY += touchEvent.getMovementY() * mMouseConfig.getMoveSensitivity();
                onMoveTo(accumulatedX, accumulatedY);
            } else {
                // 绝对移动：映射虚拟位置
                onMoveTo(touchEvent.getX(), touchEvent.getY());
            }
        } else {
            moveDeltaToRemoteSystem(touchEvent.getMovementX(), touchEvent.getMovementY());
        }
    }

    /**
     * UP clears the last touch so the next DOWN does not measure movement from the previous
     * gesture's last point; other actions leave it as it is.
     */
    private void processTouchEvent(MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN
                || paramMotionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            processMoveEvent(paramMotionEvent);
        } else if (paramMotionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            mLastTouch = null;
        }
    }

    /**
     * Compares squared distance with squared scaled touch slop, which avoids a square root; e.g.
     * slop 16 gives 256, and dx=10, dy=13 gives 269, so it counts as moved. Each component is
     * truncated to int first. Only MOVE can return true, and an exception from reading the
     * coordinates gives false.
     */
    private static boolean isMoved(float downX, float downY,
                                   MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                return false;
            case MotionEvent.ACTION_MOVE:
                ViewConfiguration localViewConfiguration = ViewConfiguration.get(TcrSdk.getInstance().getContext());
                int i = localViewConfiguration.getScaledTouchSlop();
                i = i * i;
                try {
                    int j = (int) (downX - paramMotionEvent.getX(0));
                    int k = (int) (downY - paramMotionEvent.getY(0));
                    return j * j + k * k > i;
                } catch (Exception localException) {
                }
                break;
        }
        return false;
    }

    /**
     * Listener calls are skipped when the listener is null, so setting one to null silences that
     * event.
     */
    private void clickDown() {
        LogUtils.d(TAG, "click down.");
        if (this.mClickListener != null) {
            this.mClickListener.onClickDown();
        }
    }

    private void longClickDown() {
        LogUtils.d(TAG, "long click down.");
        if (this.mLongClickListener != null) {
            this.mLongClickListener.onLongClickDown();
        }
    }

    private void clickUp() {
        LogUtils.d(TAG, "click up.");
        if (this.mClickListener != null) {
            this.mClickListener.onClickUp();
        }
    }

    /**
     * Clears the flag so the next UP is not treated as the end of a long press.
     */
    private void longClickUp() {
        LogUtils.d(TAG, "long click up.");
        if (this.mLongClickListener != null) {
            this.mLongClickListener.onLongClickUp();
        }
        mIsLongPressed = false;
    }

    /**
     * Before notifying, it moves the remote pointer to the first tap's recorded point using the
     * absolute mapping, so the double click lands where the first tap was.
     */
    private void doubleClick() {
        LogUtils.d(TAG, "double click.");
        if (mDoubleClickListener != null) {
            TcrSession session = TcrSdk.getInstance().getCurrentSession();
            if (session == null) {
                LogUtils.d(TAG, "double click failed，move mouse to first position->session=null");
                return;
            }

            moveRemotePosTo(mClickingPosX, mClickingPosY);
            mDoubleClickListener.onDoubleClick();
        }
    }

    /**
     * Events the scaling handler consumes, and every pointer down/up, stop here and never reach
     * the click logic. A multi-finger MOVE it does not consume still goes on to the single-finger
     * path, which reads pointer 0.
     */
    private boolean processMultipleFinger(final View paramView, final MotionEvent paramMotionEvent) {
        if ((this.mScalingHandler != null && this.mScalingHandler.onTouch(paramView, paramMotionEvent))
                || paramMotionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                || paramMotionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no handler, processMultipleFinger only filters pointer down/up.
     */
    public void disableScaling() {
        mScalingHandler = null;
    }

    /**
     * Creates one ScalingHandler on first use and reuses it afterwards; both values are passed to
     * it unchanged.
     */
    public void enableScaling(float enableScaling, float shrinkScaling) {
        if (mScalingHandler == null) {
            mScalingHandler = new ScalingHandler(PcTouchHandler.this);
        }
        mScalingHandler.enableScaling(enableScaling, shrinkScaling);
    }

    /**
     * Order matters: the down point is stored before click sorting so isMoved has a reference
     * point, and the pointer movement for an event is sent before its click events.
     */
    private void processSingleFinger(MotionEvent paramMotionEvent) {
        TcrSession session = TcrSdk.getInstance().getCurrentSession();
        if (session == null) {
            LogUtils.d(TAG, "Can not processSingleFinger, session=null");
            return;
        }

        markTouchDown(paramMotionEvent);
        processTouchEvent(paramMotionEvent);
        determineClickEvents(paramMotionEvent);
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Returning false leaves the event unconsumed; when enabled, every event is reported as
        // consumed.
        if (!mEnableTouch) {
            return false;
        }
        if (processMultipleFinger(paramView, paramMotionEvent)) {
            return true;
        }
        processSingleFinger(paramMotionEvent);
        return true;
    }

    /**
     * 设置单击事件监听
     *
     * @param paramOnClickListener 单击事件监听
     */
    public void setOnClickListener(final OnClickListener paramOnClickListener) {
        this.mClickListener = paramOnClickListener;
    }

    /**
     * 设置长按事件监听
     *
     * @param paramOnLongClickListener 长按事件监听
     */
    public void setOnLongClickListener(final OnLongClickListener paramOnLongClickListener) {
        this.mLongClickListener = paramOnLongClickListener;
    }

    /**
     * 设置双击事件监听
     *
     * @param paramOnDoubleClickListener 双击事件监听
     */
    public void setOnDoubleClickListener(
            final OnDoubleClickListener paramOnDoubleClickListener) {
        this.mDoubleClickListener = paramOnDoubleClickListener;
    }

    /**
     * 开关触屏功能
     *
     * @param enable 是否允许触屏
     */
    public void enableTouch(boolean enable) {
        mEnableTouch = enable;
    }

    public ScalingHandler getScalingHandler() {
        return mScalingHandler;
    }

    /**
     * Cancels both pending messages and ends any tap in progress. mIsLongPressed, mIsMoving,
     * mLastTouch and the accumulated position are left unchanged.
     */
    public void resetTouch() {
        LogUtils.d(TAG, "reset Touch");
        mTouchDownX = 0;
        mTouchDownY = 0;
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(SINGLE_CLICK);
        mIsClicking = false;
    }


    // 刷新鼠标相对位置
    private void updateCursorPos(float cursorX, float cursorY) {
        TcrSessionInternal sessionInternal = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (sessionInternal == null) {
            LogUtils.d(TAG, "updateCursorPos() session=null");
            return;
        }

        TcrRenderView renderView = sessionInternal.getCurrentRenderView();
        if (renderView == null) {
            LogUtils.d(TAG, "updateCursorPos() renderView=null");
            return;
        }

        // Subtracting the hotspot places the bitmap so that its hotspot pixel, not its top-left
        // corner, sits on the point; e.g. hotspot (4,2) and point (100,50) give (96,48).
        int absCursorX = (int) (cursorX - mHotSpotX);
        int absCursorY = (int) (cursorY - mHotSpotY);
        renderView.setCursorPos(absCursorX, absCursorY);
    }

    // 刷新鼠标相对大小
    private void updateCursor() {
        TcrSessionInternal sessionInternal = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (sessionInternal == null) {
            LogUtils.d(TAG, "updateCursor() session=null");
            return;
        }

        // A refresh that fails any of these checks changes nothing; it runs again on the next
        // viewport update or cursor bitmap.
        if (mViewPortWidth == 0) {
            LogUtils.d(TAG, "updateCursor() mViewPortWidth=0");
            return;
        }

        RemoteDesktopInfo remoteDesktopInfo = sessionInternal.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.d(TAG, "updateCursor() remoteDesktopInfo=null");
            return;
        }

        if (remoteDesktopInfo.mScreenHeight == 0) {
            LogUtils.d(TAG, "updateCursor() mRemoteHeight=0");
            return;
        }

        if (mCursorBitmap == null) {
            LogUtils.d(TAG, "updateCursor() mCursorBitmap=null");
            return;
        }

        TcrRenderView renderView = sessionInternal.getCurrentRenderView();
        if (renderView == null) {
            LogUtils.d(TAG, "updateCursor() renderView=null");
            return;
        }

        // The drawn width is the bitmap height as a share of the remote screen height, times the
        // viewport width; e.g. 32/1080*2400 gives 71.
        int cursorWidth = (int) (mCursorBitmap.getHeight() * 1.0 / remoteDesktopInfo.mScreenHeight * mViewPortWidth);
        renderView.setCursorImage(mCursorBitmap, cursorWidth);

        // The cursor is shown only when the config allows it and the remote side reports it as
        // showing.
        renderView.setCursorVisibility(mMouseConfig.isCursorVisibility() ? remoteDesktopInfo.mCursorShowing : false);

        // 第一次显示鼠标要在屏幕中央
        if (!mIsCursorShown) {
            updateCursorPos((float) (getRenderViewWidth() / 2.0), (float) (getRenderViewHeight() / 2.0));
        }

        mIsCursorShown = true;
    }

    /**
     * A null bitmap is ignored, so the previous bitmap and hotspot stay in use.
     */
    private void updateCursor(Bitmap cursorBitmap, int hotspotX, int hotspotY) {
        if (cursorBitmap == null) {
            LogUtils.d(TAG, "updateCursor() cursorBitmap=null");
            return;
        }

        mHotSpotX = hotspotX;
        mHotSpotY = hotspotY;
        mCursorBitmap = cursorBitmap;
        updateCursor();
    }

    @Override
    public void update(Observable observable, Object data) {
        // right and bottom of the rect are used as the viewport width and height, and the cursor
        // size is then recomputed.
        if (observable instanceof ViewPort) {
            Rect viewPort = (Rect) data;
            mViewPortWidth = viewPort.right;
            mViewPortHeight = viewPort.bottom;

            // 更新鼠标大小
            updateCursor();
        }
    }

    /**
     * The Callback-only Handler constructor binds to the creating thread's Looper, so the delayed
     * long-press and click messages run on that thread, which must have a Looper.
     */
    public static class CallbackHandler extends Handler {

        public CallbackHandler(Callback callback) {
            super(callback);
        }
    }

    /**
     * 长按事件监听
     */
    public interface OnLongClickListener {

        /**
         * Down is called once the long-press timeout passes with no release or move past slop; up
         * is called on the release that follows.
         */
        void onLongClickDown();

        void onLongClickUp();
    }

    /**
     * 单击事件监听
     */
    public interface OnClickListener {

        /**
         * Down can come straight from DOWN, from the first move past slop, from a deferred single
         * click, or from UP; each is followed by one up.
         */
        void onClickDown();

        void onClickUp();
    }

    /**
     * 双击事件监听
     */
    public interface OnDoubleClickListener {

        /**
         * Called after the remote pointer has been moved to the first tap's point.
         */
        void onDoubleClick();
    }

}
