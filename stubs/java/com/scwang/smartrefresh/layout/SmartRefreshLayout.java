// Stand-in for SmartRefreshLayout 1.x (not served): a container of one list. Pulling the list
// down past its top starts a refresh, pulling it up past its end starts a load-more; autoRefresh()
// starts a refresh at once. One refresh or load runs at a time, until finishRefresh() or
// finishLoadMore(). No header or footer art is drawn: the list follows the finger and springs back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float offset;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void autoRefresh() {
        startRefresh();
    }

    /**
     * Only clears the flag, since no header is shown here and the list has already sprung back on
     * release; the library's finishRefresh also animates its refresh header closed.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    /**
     * Only clears the flag, as no footer is shown here; the library's finishLoadMore also closes
     * its load-more footer.
     */
    public void finishLoadMore() {
        loading = false;
    }

    private void startRefresh() {
        if (refreshing || loading || refreshListener == null) return;
        refreshing = true;
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loading || loadMoreListener == null) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            dragging = (dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && !content.canScrollVertically(1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = (ev.getY() - downY) / 2;
                dragging = dragging || Math.abs(offset * 2) > touchSlop;
                if (dragging) content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationY(0);
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (offset >= triggerDistance) startRefresh();
                    else if (offset <= -triggerDistance) startLoadMore();
                }
                dragging = false;
                offset = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
