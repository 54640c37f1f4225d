/*
 * Provides a floating ball that the user can drag inside its parent and tap to open two button
 * menus. One menu is a column (default keyboard, custom keyboard, scroll roller) and the other is
 * a row (gesture guidance, right click, mouse/touch toggle). BallOnTouch handles dragging,
 * snapping to an edge and the open/close toggle. startIndentAnimator filters toggles by time and
 * state, then hands off to setIndentView, which picks a direction per axis from the ball's
 * position and runs one column animation and one row animation. The six buttons are built once,
 * added into the chosen containers on each open and removed when a close animation reaches zero.
 * Button taps, roller drags, mode changes and mouse hover are reported through the
 * TouchPointerListener.
 */
package com.module.qjdesktop.commom.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.qjdesktop.commom.utils.DisplayUtils;
import com.zalbero.sdk.cn.R;

import java.util.Calendar;

/**
 * <p>悬浮球详情view</p>
 */
public class DesktopSuspensionBallQdb extends RelativeLayout {
    /**
     * Kept from the constructor and used for inflation, resources and dp-to-px conversion
     * throughout.
     */
    private Context mContext;

    /**
     * 悬浮球图片
     */
    private ImageView iv_suspension_ball;
    /**
     * Shows the latency text and colour chosen by setTimeDelay.
     */
    private TextView tv_time_delay;

    /**
     * 展开后容器
     */
    private LinearLayout ll_vertical_up, ll_vertical_down, ll_horizontal_left, ll_horizontal_right;
    /**
     * 六个按钮
     */
    private ImageView iv_default_keyboard, iv_custom_keyboard, iv_mouse_roller, iv_gesture_guidance, iv_mouse_touch, iv_right_click;
    /**
     * 按钮监听
     */
    private TouchPointerListener touchPointerListener;
    /**
     * 是否鼠标它支持点
     */
    private boolean isSelectMouse = true;

    /**
     * 参数
     */
    private int mWidth, mHeight, mParentWidth, mParentHeight;

    /**
     * 初始化 滚轮滑竿
     */
    private ImageView iv_roller_slide;

    /**
     * Reused by calcViewScreenLocation, so hover checks allocate nothing per event.
     */
    private final int[] location = new int[2];
    /**
     * Result of calcViewScreenLocation; every caller gets this same instance, and the next call
     * overwrites it.
     */
    private final RectF rectF = new RectF();

    public DesktopSuspensionBallQdb(Context context) {
        this(context, null);
    }

    public DesktopSuspensionBallQdb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so initView runs once per instance.
     */
    public DesktopSuspensionBallQdb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView(){
        // Inflates the layout into this view; the findViewById calls below depend on it and must
        // come after it.
        LayoutInflater.from(mContext).inflate(R.layout.view_desktop_suspension_ball_qdp, this);

        iv_suspension_ball = (ImageView) findViewById(R.id.iv_suspension_ball);
        tv_time_delay = (TextView) findViewById(R.id.tv_time_delay);
        ll_vertical_up = (LinearLayout) findViewById(R.id.ll_vertical_up);
        ll_vertical_down = (LinearLayout) findViewById(R.id.ll_vertical_down);
        ll_horizontal_left = (LinearLayout) findViewById(R.id.ll_horizontal_left);
        ll_horizontal_right = (LinearLayout) findViewById(R.id.ll_horizontal_right);
        iv_roller_slide = (ImageView) findViewById(R.id.iv_roller_slide);

        // The six menu buttons are created in code rather than taken from the layout, and they get
        // their own ids for onTouchClick to dispatch on.
        initImageView();

        // Only the ball gets a drag/tap listener here; the containers and the slide indicator get
        // none.
        iv_suspension_ball.setOnTouchListener(new BallOnTouch());
    }

    /**
     * 初始化展开按钮view
     */
    private void initImageView(){
        // Built once and reused: each open adds them into the chosen containers, and each finished
        // close frees them with removeAllViews so the next open can add them again.
        iv_default_keyboard = new ImageView(mContext);
        iv_custom_keyboard = new ImageView(mContext);
        iv_mouse_roller = new ImageView(mContext);

        // onTouchClick compares against these ids to choose the listener callback.
        iv_default_keyboard.setId(R.id.qdb_dsb_iv_default_keyboard);
        iv_custom_keyboard.setId(R.id.qdb_dsb_iv_custom_keyboard);
        iv_mouse_roller.setId(R.id.qdb_dsb_iv_mouse_roller);

        iv_default_keyboard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_default_keyboard));
        iv_custom_keyboard.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_custom_keyboard));
        iv_mouse_roller.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_mouse_roller));

        iv_gesture_guidance = new ImageView(mContext);
        iv_mouse_touch = new ImageView(mContext);
        iv_right_click = new ImageView(mContext);

        iv_gesture_guidance.setId(R.id.qdb_dsb_iv_gesture_guidance);
        iv_mouse_touch.setId(R.id.qdb_dsb_iv_mouse_touch);
        iv_right_click.setId(R.id.qdb_dsb_iv_right_click);

        iv_gesture_guidance.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_gesture_guidance));
        iv_mouse_touch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_mouse));
        iv_right_click.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_right_click));

        // The roller gets a drag listener that emits scroll steps; the other five buttons share
        // one tap listener that routes through onTouchClick.
        iv_mouse_roller.setOnTouchListener(new MouseRollerOnTouch());
        ClickOnTouch clickTouch = new ClickOnTouch();
        iv_default_keyboard.setOnTouchListener(clickTouch);
        iv_custom_keyboard.setOnTouchListener(clickTouch);
        iv_gesture_guidance.setOnTouchListener(clickTouch);
        iv_mouse_touch.setOnTouchListener(clickTouch);
        iv_right_click.setOnTouchListener(clickTouch);
    }

    /**
     * Tests the raw screen position of the hover or other generic pointer event against this
     * view's on-screen rectangle and tells the listener whether the pointer is inside. The event
     * is consumed only when the pointer is inside.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        float mouseX = event.getRawX();
        float mouseY = event.getRawY();
        // Example: a view at screen (960, 900) sized 120x120 gives the rectangle 960..1080 by
        // 900..1020, so a pointer at (1000, 950) counts as inside.
        if (calcViewScreenLocation().contains(mouseX, mouseY)) {
            if (touchPointerListener != null){
                touchPointerListener.mouseMoveInView(true);
            }
            return true;
        }else{
            if (touchPointerListener != null){
                touchPointerListener.mouseMoveInView(false);
            }
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Builds the screen rectangle from getLocationOnScreen plus the current width and height; the
     * returned RectF is the shared field.
     */
    public RectF calcViewScreenLocation() {
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        getLocationOnScreen(location);
        rectF.left = location[0];
        rectF.top = location[1];
        rectF.right = location[0] + getWidth();
        rectF.bottom = location[1] + getHeight();

        return rectF;
    }

    /**
     * After the normal measure, caches the parent's size on every pass for drag clamping and menu
     * placement. It also captures this view's own size one time and parks the view at the right
     * edge.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
        }

        // getWidth() reports the last layout, so it can be 0 on early passes. Placement happens
        // only on the pass that first makes mWidth non-zero, and only if the parent already has a
        // width at that point.
        if (mWidth == 0){
            mWidth = getWidth();
            mHeight = getHeight();
            if (mParentWidth > 0 && mWidth > 0) {
                // 边界判断
                // 初始化在右侧边的中央
                setX(mParentWidth - mWidth);
                // 44 / 2 is integer division, giving 22dp. Example: with a parent height of 1920
                // and 22dp = 66px, Y is 894. setIndentView uses the same expression as its open-up
                // threshold.
                setY(mParentHeight / 2 - DisplayUtils.dp2px(mContext, 44 / 2));
            }
        }
    }

    public void initLayout(int type){

    }

    /**
     * Stores the target for button taps, roller scrolls, mode changes and hover reports.
     */
    public void setTouchPointerListener(TouchPointerListener touchPointerListener){
        this.touchPointerListener = touchPointerListener;
    }

    /**
     * setMouseTouchType calls touchMouseSelect whenever a listener is set, including calls made
     * from onTouchClick.
     */
    public interface TouchPointerListener {
        void touchMouseSelect(boolean isSelect); // 鼠标触屏模式点击 默认监听鼠标 （触屏模式 true，鼠标模式 false）
        void touchDefaultKeyboard(); // 默认键盘
        void touchCustomKeyboard(); // 自定义键盘
        void touchPointerScroll(boolean isUp); // 鼠标滚轮
        void touchGestureGuidance(); // 手势指导
        void touchRightClick(); // 右键
        void mouseMoveInView(boolean inView);// 鼠标是否在该控件内
    }

    /**
     * Picks text and colour by latency band. 1..50 uses the accent colour and the good unit,
     * 51..100 uses white and the middle unit, and above 100 uses red and the bad unit. 0 or below
     * shows the out-of-time string in red. Example: 1200 displays as 900 with the bad unit because
     * of the cap below.
     */
    public void setTimeDelay(int timeDelay){
        if (timeDelay > 0 && timeDelay <= 50){
            tv_time_delay.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            tv_time_delay.setText(timeDelay + mContext.getString(R.string.raygamessdk_goodspeed_unit));
        }else if (timeDelay > 50 && timeDelay <= 100){
            tv_time_delay.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_time_delay.setText(timeDelay + mContext.getString(R.string.raygamessdk_middlespeed_unit));
        }else if (timeDelay > 100){
            int showTime = 0;
            if (timeDelay > 900){
                showTime = 900;
            }else{
                showTime = timeDelay;
            }

            tv_time_delay.setTextColor(mContext.getResources().getColor(R.color.c_ff4e4e));
            tv_time_delay.setText(showTime + mContext.getString(R.string.raygamessdk_badspeed_unit));
        }else{
            tv_time_delay.setTextColor(mContext.getResources().getColor(R.color.c_ff4e4e));
            tv_time_delay.setText(mContext.getString(R.string.raygamessdk_outtime));
        }
    }

    /**
     * Sends a tapped menu button to the listener callback matching its id, then collapses the
     * menu. Right click returns before the collapse, so the menu stays open after it.
     */
    public void onTouchClick(View v) {
        // With no listener nothing happens, including the collapse.
        if (touchPointerListener == null)
            return;

        int i = v.getId();
        if (i == R.id.qdb_dsb_iv_custom_keyboard) {
            touchPointerListener.touchCustomKeyboard();

        } else if (i == R.id.qdb_dsb_iv_default_keyboard) {
            touchPointerListener.touchDefaultKeyboard();

        } else if (i == R.id.qdb_dsb_iv_gesture_guidance) {
            touchPointerListener.touchGestureGuidance();

        } else if (i == R.id.qdb_dsb_iv_mouse_touch) {
            // The mode is flipped first, so the listener call on the next line receives the new
            // value.
            setMouseTouchType(!isSelectMouse);
            touchPointerListener.touchMouseSelect(isSelectMouse);

        } else if (i == R.id.qdb_dsb_iv_right_click) {
            touchPointerListener.touchRightClick();
            return;

        }

        // 点击展开后按钮 收回
        startIndentAnimator(false);
    }

    /**
     * 设置鼠标触屏模式
     */
    public void setMouseTouchType(boolean isSelectMouse) {
        // true switches the button to the touch-screen drawable and false switches it back to the
        // mouse drawable; the listener hears the new value either way.
        this.isSelectMouse = isSelectMouse;
        if (isSelectMouse) {
            iv_mouse_touch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_touch_screen));
        } else {
            iv_mouse_touch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_pointer_mouse));
        }
        if (touchPointerListener != null){
            touchPointerListener.touchMouseSelect(this.isSelectMouse);
        }
    }

    /**
     * 返回用户当前设置模式
     */
    public boolean isSelectMouse() {
        // Returns the value last set by setMouseTouchType; it starts as true.
        return isSelectMouse;
    }

/**********************************************************************************************/
    //动画开始时间
    long startTime = 0;
    /**
     * 是否缩进去 相当于 visible
     */
    private boolean isIndent;
    /**
     * 动画偏移点
     */
    boolean verticalUp = false, horizontalLeft = false;

    /**
     * Turns one gesture on the ball into either a drag or a tap. A drag slides the view to the
     * nearer side edge on release, and a tap toggles the menu on release. Dragging while the menu
     * is open closes it, and the rest of that gesture is then ignored.
     */
    class BallOnTouch implements OnTouchListener {

        /**
         * 一组滑动的开始和结束事件，ACTION_DOWN和ACTION_UP时，isMove是相反的
         * 当为 false 时点击事件进行show，手势事件纠正（如长摁）
         */
        private boolean isMove = false, isClose = false;
        /**
         * Touch point relative to the ball at DOWN; each MOVE measures its step against it.
         */
        private int start_x = 0, start_y = 0;
        /**
         * Screen coordinates at DOWN; unlike the local ones, they stay meaningful however far the
         * view has moved.
         */
        private float down_raw_x = 0, down_raw_y = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 每次down将移动标记置为detect
                    isMove = false;
                    // Pressed state is set by hand because this listener consumes every event, so
                    // the image's own touch handling does not run.
                    iv_suspension_ball.setPressed(true);
                    // 获得相对自身view的坐标，即额外移动的位置
                    start_x = (int) event.getX();
                    start_y = (int) event.getY();
                    down_raw_x = event.getRawX();
                    down_raw_y = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 获得相对自身view的坐标，即额外移动的位置
                    int dx = (int) event.getX() - start_x;
                    int dy = (int) event.getY() - start_y;
                    // 移动后的位置
                    float nextX = getX() + dx,
                            nextY = getY() + dy;
                    // 边界处理
                    if (nextX < 0)
                        nextX = 0;
                    else if (nextX > mParentWidth - getWidth())
                        nextX = mParentWidth - getWidth();
                    // Clamping keeps the whole view inside the parent, with X in 0..mParentWidth -
                    // getWidth() and Y in 0..mParentHeight - getHeight(). Example: a parent 1080
                    // wide and a view 120 wide cap X at 960.
                    if (nextY < 0)
                        nextY = 0;
                    if (nextY > mParentHeight - getHeight())
                        nextY = mParentHeight - getHeight();
                    // Movement of 5 px or less on both axes still counts as a click on UP. dx and
                    // dy are relative to the view, which follows the finger, so each MOVE carries
                    // only the step since the last position; the click test uses the raw distance
                    // from DOWN.
                    if (Math.abs(event.getRawX() - down_raw_x) > 5 || Math.abs(event.getRawY() - down_raw_y) > 5) { // 有移动
                        // isMove stays true until the next DOWN, so a drag that returns to its
                        // start still counts as a drag on UP.
                        isMove = true;
                        // Dragging with the menu open starts the collapse and marks the gesture
                        // closed; the position is not updated on this event.
                        if (isIndent) { // isIndent，可见,add
                            isClose = true;
                            startIndentAnimator(false);
                            return true;
                        }
                    }

                    // After a drag has closed the menu, later MOVE events are swallowed, so the
                    // view stays put until the finger lifts.
                    if (isClose) {
                        return true;
                    }
                    setX(nextX);
                    setY(nextY);
                    break;
                case MotionEvent.ACTION_UP:
                    iv_suspension_ball.setPressed(false);
                    // A gesture that closed the menu ends here with no snap and no toggle, and the
                    // flag is cleared for the next gesture.
                    if (isClose) { // 移动异常事件处理
                        isClose = false;
                        return true;
                    }
                    // No drag, so the tap toggles the menu through startIndentAnimator, which
                    // drops the request if another call was accepted within 550 ms.
                    if (!isMove) {
                        // 无移动,点击事件
                        if (isIndent) {
                            // 打开状态下，关闭
                            startIndentAnimator(false);
                        } else {
                            // 关闭状态下，打开
                            startIndentAnimator(true);
                        }
                    } else {
                        // 悬浮球贴边
                        float endX = getX() + mWidth / 2 > mParentWidth / 2 ? mParentWidth - mWidth : 10;
                        // The snap target is the right edge when the view's centre is right of the
                        // parent's centre, otherwise 10 px from the left. Example: parent 1080,
                        // mWidth 120 and X 600 give 600 + 60 = 660 > 540, so X animates to 960
                        // over 500 ms.
                        DecelerateInterpolator interpolator = new DecelerateInterpolator();
                        animate().setInterpolator(interpolator).setDuration(500).x(endX).start();
                    }
                    break;
                // Cancel clears the pressed state and isClose so the next gesture starts fresh; no
                // snap or toggle runs.
                case MotionEvent.ACTION_CANCEL:
                    iv_suspension_ball.setPressed(false);
                    isClose = false;
                    break;
            }
            return true;
        }

    }


    /**
     * 设置点击
     */
    class ClickOnTouch implements OnTouchListener {
        /**
         * Presses on DOWN and dispatches on UP; every event is consumed, so the press state is
         * managed here.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // Dispatch comes before clearing the pressed state; onTouchClick may already
                    // have started the collapse animation.
                    onTouchClick(v);
                    v.setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    break;
            }
            return true;
        }
    }

    /**
     * 鼠标滚轮滑动
     */
    class MouseRollerOnTouch implements OnTouchListener {
        /**
         * Time of the last accepted MOVE, used for a 100 ms throttle.
         */
        private long time = 0;
        /**
         * Local Y at DOWN. Each MOVE compares against this fixed point, not the previous event, so
         * holding the finger past the threshold keeps emitting steps.
         */
        private float downY = 0;
        // 阈值
        private final float SCROLL_DELTA = 10;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iv_mouse_roller.setPressed(true);
                    downY = event.getY();
                    // The slide indicator shows only while the roller is held; UP or CANCEL hides
                    // it again.
                    iv_roller_slide.setVisibility(VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getY() - downY;
                    // Example: after a MOVE accepted at 1000 ms, one at 1060 ms is within 100 ms
                    // and is dropped. One at 1120 ms is accepted, and time becomes 1120.
                    long timeInMillis = Calendar.getInstance().getTimeInMillis();
                    if (timeInMillis - time <= 100){
                        return true;
                    }
                    // The timestamp advances even when the move falls inside the ±10 px dead zone
                    // and no scroll is sent.
                    time = timeInMillis;
                    // moveY above 10 sends touchPointerScroll(true), and moveY below -10 sends
                    // false. Example: moveY 25 gives true, and moveY -4 sends nothing.
                    if (moveY > SCROLL_DELTA){
                        // 向下滑，鼠标滚轮向下
                        touchPointerListener.touchPointerScroll(true);
                    }else if (moveY < -SCROLL_DELTA){
                        // 向上滑，鼠标滚轮向上
                        touchPointerListener.touchPointerScroll(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    iv_mouse_roller.setPressed(false);
                    iv_roller_slide.setVisibility(GONE);
                    // Cleared at the end of the gesture; the next DOWN sets it again.
                    downY = 0;
                    break;
            }
            return true;
        }
    }

    /**
     * 按钮出现动画，550ms内的重复调用被忽略
     */
    private void startIndentAnimator(boolean indent) {
        //缩小系数0，放大系数1
        long nextTime = Calendar.getInstance().getTimeInMillis();
        // Any call within 550 ms of the last call that passed this check is dropped. That window
        // is longer than the 450 ms animations started by the previous accepted call.
        if (nextTime - startTime < 550) {
            return;
        }
        // The time is stored before the state check, so even a call that changes nothing restarts
        // the 550 ms window.
        startTime = nextTime;

        // Asking for the state already held is a no-op: no views are added and no animation runs.
        if (indent == isIndent) {
            return;
        }
        isIndent = indent;

        // add indent
        setIndentView(indent);

    }

    /**
     * 动画开始
     */
    private void setIndentView(boolean indent) {
        // Opening picks a direction per axis from the current position and records it. Closing
        // reuses the recorded choices, so it animates the same containers that were filled.
        if (indent) {

            // The threshold equals the initial Y from onMeasure, so from the starting spot the
            // column opens upward. Example: with threshold 894, Y 894 opens up and Y 893 opens
            // down.
            if (getY() >= mParentHeight / 2 - DisplayUtils.dp2px(mContext, 44 / 2)) {
                // 向上显示
                verticalUp = true;
                startVerticalOpenUp(0, 1);
            } else {
                // 向下显示
                verticalUp = false;
                startVerticalOpenDown(0, 1);
            }
            // A ball in the right half opens the row to the left, and a ball in the left half
            // opens it to the right. Example: with a parent 1080 wide, X 540 opens left.
            if (getX() >= mParentWidth / 2) {
                // 向左显示
                horizontalLeft = true;
                startHorizontalOpenLeft(0, 1);
            } else {
                // 向右显示
                horizontalLeft = false;
                startHorizontalOpenRight(0, 1);

            }
        } else {

            // Only the containers chosen on open animate back to zero, which also empties them for
            // the next open.
            if (verticalUp) {
                startVerticalOpenUp(1, 0);
            } else {
                startVerticalOpenDown(1, 0);
            }
            if (horizontalLeft) {
                startHorizontalOpenLeft(1, 0);
            } else {
                startHorizontalOpenRight(1, 0);
            }

        }

    }

    /**
     * 添加到动画展示viewgroup上
     * @param up 添加顺序，up小图一上一下，down小图一下一上
     */
    private void addVerticalImg(ImageView default_keyboard, ImageView icustom_keyboard, ImageView mouse_roller, LinearLayout ll_vertical, boolean up){
        // Each button is 36dp square (15 * 2.4). The up caller passes default, custom, roller, and
        // the down caller passes them in the opposite order.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(mContext, 15*2.4f), DisplayUtils.dp2px(mContext, 15*2.4f));
        ll_vertical.addView(default_keyboard, params);
        if (up){
            // For up, the 4dp gap goes above the following buttons; for down, it goes below them.
            params.setMargins(0, DisplayUtils.dp2px(mContext, 4), 0, 0);
        }else{
            params.setMargins(0, 0, 0, DisplayUtils.dp2px(mContext, 4));
        }
        ll_vertical.addView(icustom_keyboard, params);
        ll_vertical.addView(mouse_roller, params);
    }

    /**
     * 添加到动画展示viewgroup上
     * @param left 添加顺序
     */
    private void addHorizontalImg(ImageView default_keyboard, ImageView custom_keyboard, ImageView mouse_roller, LinearLayout ll_vertical, boolean left){
        // The row uses the same 36dp size. For left, the 4dp gap goes on the left of the following
        // buttons, otherwise on the right, and the two callers pass the buttons in opposite
        // orders.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(mContext, 15*2.4f), DisplayUtils.dp2px(mContext, 15*2.4f));
        ll_vertical.addView(default_keyboard, params);
        if (left){
            params.setMargins(DisplayUtils.dp2px(mContext, 4), 0, 0, 0);
        }else{
            params.setMargins(0, 0, DisplayUtils.dp2px(mContext, 4), 0);
        }
        ll_vertical.addView(custom_keyboard, params);
        ll_vertical.addView(mouse_roller, params);
    }

    /**
     * 初始化滚轮滑竿
     */
    private void initRollerSlide(boolean up){
        // Places the roller slide indicator 52dp below the top of the up column or 52dp above the
        // bottom of the down column. It is called when a column's open animation reaches 1.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) iv_roller_slide.getLayoutParams();
        if (up){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_vertical_up);
            layoutParams.setMargins(0, DisplayUtils.dp2px(mContext, 52), 0, 0);
        }else{
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_vertical_down);
            layoutParams.setMargins(0, 0, 0, DisplayUtils.dp2px(mContext, 52));
        }
        iv_roller_slide.setLayoutParams(layoutParams);
    }
    /**
     * 向上展开
     */
    private void startVerticalOpenUp(float start, float end) {

        // Y is captured once, so each frame offsets from a fixed base instead of compounding the
        // setY calls below.
        final float y = getY();

        // Opening shows and fills the column before animating, so it grows from height 0 with its
        // buttons already in place.
        if (start == 0){
            ll_vertical_up.setVisibility(VISIBLE);
            addVerticalImg(iv_default_keyboard, iv_custom_keyboard, iv_mouse_roller, ll_vertical_up, true);
        }
        //透明度变换
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(ll_vertical_up, "alpha", start, end);
        //其它变换
        ValueAnimator anim = ValueAnimator.ofFloat(start, end);

        final AnimatorSet set = new AnimatorSet();
        // Alpha and the progress value run together over 450 ms. Start 0 with end 1 opens, and
        // start 1 with end 0 closes.
        set.play(alpha).with(anim);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = ll_vertical_up.getLayoutParams();
                // Full height is 120dp (15 * 8). While opening, the ball rises by the current
                // height; while closing, it drops by the full height minus the current height.
                // Example with full 360 px: opening from y 1000 at value 0.5 sets Y 820. Closing
                // from y 640 at value 0.5 also sets Y 820 and ends at 1000.
                int height = (int) (DisplayUtils.dp2px(mContext, 15 * 8) * value);
                if (start == 0) {
                    setY(y - (height));
                } else {
                    setY(y + ((DisplayUtils.dp2px(mContext, 15 * 8)) - (height)));
                }
                layoutParams.height = height;
                ll_vertical_up.setLayoutParams(layoutParams);

                // The closing end hides and empties the column, which frees the shared buttons for
                // the next open.
                if (end == 0 && value == 0) {
                    ll_vertical_up.setVisibility(GONE);
                    ll_vertical_up.removeAllViews();
                }
                // The slide indicator is positioned only once the column is fully open.
                if (end == 1 && value == 1){
                    initRollerSlide(true);
                }
            }
        });
        set.setDuration(450);
        set.start();
    }


    /**
     * 向下展开
     * @param start 进度
     * @param end 进度
     */
    private void startVerticalOpenDown(float start, float end) {
        // This column grows downward, so unlike the up case it leaves the view's Y alone.
        if (start == 0){
            ll_vertical_down.setVisibility(VISIBLE);
            addVerticalImg(iv_mouse_roller, iv_custom_keyboard, iv_default_keyboard, ll_vertical_down, false);
        }
        //透明度变换
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(ll_vertical_down, "alpha", start, end);
        //其它变换
        ValueAnimator anim = ValueAnimator.ofFloat(start, end);

        final AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(anim);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = ll_vertical_down.getLayoutParams();
                // Height goes from 0 to 120dp with the value, the same size as the up column.
                layoutParams.height = (int) (DisplayUtils.dp2px(mContext, 15*8) * value);
                ll_vertical_down.setLayoutParams(layoutParams);

                if (end == 0 && value == 0){
                    ll_vertical_down.setVisibility(GONE);
                    ll_vertical_down.removeAllViews();
                }
                if (end == 1 && value == 1){
                    initRollerSlide(false);
                }
            }
        });
        set.setDuration(450);
        set.start();
    }

    /**
     * 向左展开
     * @param start 进度
     * @param end 进度
     */
    private void startHorizontalOpenLeft(float start, float end) {
        // This row is filled with gesture guidance, right click and mouse touch; the right row
        // gets them in reverse.
        if (start == 0){
            ll_horizontal_left.setVisibility(VISIBLE);
            addHorizontalImg(iv_gesture_guidance, iv_right_click, iv_mouse_touch, ll_horizontal_left, true);
        }
        //透明度变换
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(ll_horizontal_left, "alpha", start, end);
        //其它变换
        ValueAnimator anim = ValueAnimator.ofFloat(start, end);

        final AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(anim);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = ll_horizontal_left.getLayoutParams();
                // Each frame sets X to mParentWidth - mWidth - width, so the view's left edge
                // moves left as the row widens. Example: parent 1080, mWidth 120 and a 360 px row
                // move X from 960 at value 0 to 600 at value 1, and back on close.
                int width = (int) (DisplayUtils.dp2px(mContext, 15*8) * value);
                setX(mParentWidth - mWidth - width);
                layoutParams.width = width;
                ll_horizontal_left.setLayoutParams(layoutParams);

                // Hidden and emptied at the closing end; this row has no slide indicator to place.
                if (end == 0 && value == 0){
                    ll_horizontal_left.setVisibility(GONE);
                    ll_horizontal_left.removeAllViews();
                }
            }
        });
        set.setDuration(450);
        set.start();
    }

    /**
     * 向右展开
     * @param start 进度
     * @param end 进度
     */
    private void startHorizontalOpenRight(float start, float end) {

        // This row widens to the right, so the view's X is left as it is.
        if (start == 0){
            ll_horizontal_right.setVisibility(VISIBLE);
            addHorizontalImg(iv_mouse_touch, iv_right_click, iv_gesture_guidance, ll_horizontal_right, false);
        }
        //透明度变换
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(ll_horizontal_right, "alpha", start, end);
        //其它变换
        ValueAnimator anim = ValueAnimator.ofFloat(start, end);

        final AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(anim);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = ll_horizontal_right.getLayoutParams();
                // Width follows the value from 0 to 120dp.
                layoutParams.width = (int) (DisplayUtils.dp2px(mContext, 15*8) * value);
                ll_horizontal_right.setLayoutParams(layoutParams);

                // Closing ends hidden and empty, like the other three containers.
                if (end == 0 && value == 0){
                    ll_horizontal_right.setVisibility(GONE);
                    ll_horizontal_right.removeAllViews();
                }
            }
        });
        set.setDuration(450);
        set.start();
    }

}
