/*
 * Abstract ViewGroup for touch buttons that turns a move event into polar coordinates around its
 * button view's centre. It passes the raw, relative and polar values to the subclass's
 * onTouchMove. mButtonView must be set before touchMove runs.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import app.dpad.BaseButtonView;
import com.tencent.tcrgamepad.button.ButtonLayout;

public abstract class BaseButtonLayout extends ViewGroup implements ButtonLayout {

    public BaseButtonView mButtonView;

    public BaseButtonLayout(Context context) {
        super(context);
    }

    @Override
    public abstract void onLayout(boolean changed, int l, int t, int r, int b);

    @Override
    public abstract void layoutView(int l, int t, int r, int b);

    /**
     * 移动时调用
     */
    public abstract void onTouchMove(float curX, float curY, float orgX, float orgY, float x, float y, float angle, float dist);


    public void touchMove(MotionEvent ev) {
        // 当前位置
        float curX = ev.getX();
        float curY = ev.getY();
        // 原点位置
        float orgX = mButtonView.centerX;
        float orgY = mButtonView.centerY;
        // 相对原点的位置
        float x = curX - orgX;
        float y = curY - orgY;
        // 相对原点的角度，以顺时针为方向，正上方为0
        float angle;
        // Near-vertical moves skip atan to avoid dividing by a near-zero x. Otherwise atan's
        // −π/2..π/2 result is shifted by π/2 on the right half and by 3π/2 on the left, giving
        // 0..2π clockwise from straight up, since view y grows downward. For example, x=1, y=−1
        // gives −π/4 + π/2 = π/4.
        if (Math.abs(x) > 0.00001) {
            double tmpAngle = Math.atan(y / x);
            angle = (float) tmpAngle + (curX >= orgX ? (float) (Math.PI / 2) : (float) (3 * Math.PI / 2));
        } else {
            angle = curY < orgY ? 0 : (float) Math.PI;
        }
        // 相对原点的距离
        float dist = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        onTouchMove(curX, curY, orgX, orgY, x, y, angle, dist);
    }

}
