/*
 * Tests the home fragment hosted on its own in a plain activity. showHome() registers for
 * MessageEvents, signs in, commits the fragment synchronously and waits for the room search's
 * first page to list ten rooms. page(), list() and count() reach into a page of either ViewPager;
 * they return null or -1 while that page does not exist, so waits keep polling. pull() feeds fake
 * drag gestures to a page's refresh layout. The tests cover paging and refreshing room lists per
 * type, room taps and quick entry posting events, searching for rooms and users, and cancelling a
 * search with empty text.
 */
package com.Alviren.SayHi.Mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.Alviren.SayHi.Mobile.bean.UserListBean;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The home screen's jobs: room lists per type, entering a room, searching rooms and users. */
public class HomeFragmentTest extends AppTestBase {
    private final List<MessageEvent> events = new ArrayList<>();
    private AppCompatActivity activity;

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void showHome() {
        EventBus.getDefault().register(this);
        signIn("13800000001");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the fragment's views exist before the wait below looks them up.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, HomeFragment.getInstance(), "home").commitNow();
        // the room search lists every room until a name is searched
        waitFor(() -> count(R.id.searchpager, 0) == 10);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private View page(int pager, int index) {
        ViewPager vp = activity.findViewById(pager);
        // A pager whose adapter has no page at that index yields null instead of failing.
        if (vp.getAdapter().getCount() <= index) return null;
        Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(index);
        return f.getView();
    }

    private AbsListView list(int pager, int index) {
        View v = page(pager, index);
        return v == null ? null : v.findViewById(R.id.listview);
    }

    private int count(int pager, int index) {
        AbsListView l = list(pager, index);
        // -1 means the list does not exist yet, as distinct from an empty list's 0.
        return l == null ? -1 : l.getAdapter().getCount();
    }

    /** Drags the list by dy px inside its refresh layout: down refreshes, up loads more. */
    private static void pull(View page, float dy) {
        SmartRefreshLayout layout = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and x; the drag starts at y=300 and ends at 300 +
        // dy, fed straight to the refresh layout.
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roomListsPerTypePageAndRefresh() {
        waitFor(() -> count(R.id.viewpager, 0) == 10);
        pull(page(R.id.viewpager, 0), -300);
        // The first page holds 10 rooms, and loading more adds the remaining 2, for 12.
        waitFor(() -> count(R.id.viewpager, 0) == 12);
        pull(page(R.id.viewpager, 0), -300);
        // A second load finds nothing more, shows the toast and leaves the count at 12.
        waitFor(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, count(R.id.viewpager, 0));
        pull(page(R.id.viewpager, 0), 300);
        // Pulling down reloads from the first page, dropping the count back to 10.
        waitFor(() -> count(R.id.viewpager, 0) == 10);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The second type's page lists its own 4 rooms, starting with its first room.
        waitFor(() -> count(R.id.viewpager, 1) == 4);
        QuanBuBean.RowsBean row = (QuanBuBean.RowsBean) list(R.id.viewpager, 1).getAdapter().getItem(0);
        assertEquals("游戏房间1", row.roomName);
    }

    @Test
    public void tappingARoomPostsItAndQuickEntryPostsTheType() {
        waitFor(() -> count(R.id.viewpager, 0) == 10);
        AbsListView grid = list(R.id.viewpager, 0);
        // Position 2 is the third room; tapping it posts code 9014 carrying that row.
        grid.performItemClick(grid.getChildAt(0), 2, 2);
        QuanBuBean.RowsBean row = (QuanBuBean.RowsBean) events.get(0).getData();
        assertEquals(9014, events.get(0).getCode());
        // The posted row carries the port that the store holds for the room.
        assertEquals(server.store.rooms.get(row.roomId).roomPort, row.roomPort);
        assertEquals("交友房间3", row.roomName);
        // Tapping only posts an event; the host activity is not finished.
        assertFalse(activity.isFinishing());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Quick entry on the pager's third page posts code 9006 with that page's type, "3".
        click(R.id.jinru);
        assertEquals(9006, events.get(1).getCode());
        assertEquals("3", events.get(1).getData());
    }

    @Test
    public void searchFindsRoomsAndUsersFollowsAndOpensTheUser() {
        EditText box = activity.findViewById(R.id.roomName);
        box.setText("音乐");
        click(R.id.search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchview).getVisibility());
        waitFor(() -> count(R.id.searchpager, 0) == 2);
        // let the first search's user reply land before the next search
        long settled = System.currentTimeMillis() + 1000;
        // Polls until the wall clock passes a deadline one second ahead.
        waitFor(() -> System.currentTimeMillis() > settled);

        Store.User other = server.store.userByPhone("13800000002");
        box.setText(other.account);
        click(R.id.search);
        // Searching by the other user's account finds exactly him and no rooms.
        waitFor(() -> count(R.id.searchpager, 1) == 1 && count(R.id.searchpager, 0) == 0);
        AbsListView users = list(R.id.searchpager, 1);
        // The row view is built straight from the adapter, so no layout pass is needed to read it.
        View row = users.getAdapter().getView(0, null, users);
        assertEquals(other.nickname, ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("关注", ((TextView) row.findViewById(R.id.guanzhu)).getText().toString());
        row.findViewById(R.id.guanzhu).performClick();
        // Following updates the bean's friendRelation to "1"; the row is rebuilt afterwards to
        // read the new label.
        waitFor(() -> "1".equals(((UserListBean) users.getAdapter().getItem(0)).friendRelation));
        row = users.getAdapter().getView(0, null, users);
        assertEquals("已关注", ((TextView) row.findViewById(R.id.guanzhu)).getText().toString());
        row.findViewById(R.id.fensiview).performClick();
        // Tapping the fans area of the row starts the User activity.
        assertEquals(User.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptySearchLeavesTheSearchInstead() {
        EditText box = activity.findViewById(R.id.roomName);
        TextView search = activity.findViewById(R.id.search);
        box.setText("音乐");
        click(R.id.search);
        waitFor(() -> count(R.id.searchpager, 0) == 2);
        box.setText("");
        // With the box empty, the search button becomes a cancel button.
        assertEquals("取消", search.getText().toString());
        click(R.id.search);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.searchview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.typeview).getVisibility());
        // Cancelling hides the search view without clearing its last results, which still hold 2
        // rooms.
        assertEquals(2, count(R.id.searchpager, 0));
    }
}
