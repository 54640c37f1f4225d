/*
 * Checks the favourites screen ShouCang. The grid lists the rooms the server stores as the user's
 * favourites, the search button filters them by the roomName text, and tapping a row posts an
 * EventBus event and finishes the screen. When the box has been emptied, the search button shows a
 * cancel label and closes the screen instead. The test instance subscribes to EventBus only around
 * the tap, keeping each MessageEvent in events.
 */
package com.Alviren.SayHi.Mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ShouCangBean;
import com.Alviren.SayHi.Mobile.bean.QuanBuBean;
import com.alviren.sayhi.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Favourite rooms: the list, its name search, and entering a room from it. */
public class ShouCangTest extends AppTestBase {
    /**
     * Filled by onEvent only while this instance is registered around the tap.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void searchFiltersFavouritesAndTapEntersTheRoom() {
        // The store's favourites set for the signed-in user is filled in place with two room ids,
        // so the grid must show two rows.
        Set<String> favs = server.store.favouritesOf(signIn("13800000001").userId);
        favs.add("800001");
        favs.add("800013");
        ShouCang activity = Robolectric.buildActivity(ShouCang.class).setup().get();
        GridView grid = activity.findViewById(R.id.listview);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        ((EditText) activity.findViewById(R.id.roomName)).setText("游戏");
        activity.findViewById(R.id.search).performClick();
        // Searching for the entered name leaves one of the two favourites.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // The remaining row is the one whose anchor is 主播13, i.e. room 800013.
        assertEquals("主播13", ((ShouCangBean.RowsBean) grid.getAdapter().getItem(0)).getAnchor());

        EventBus.getDefault().register(this);
        try {
            // Clicks position 0 with a null view; EventBus is unregistered in finally so a failure
            // does not leave this instance subscribed.
            grid.performItemClick(null, 0, 0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The tap posts code 9014 carrying the room as a QuanBuBean row with the tapped room's id.
        assertEquals(9014, events.get(0).getCode());
        assertEquals("800013", ((QuanBuBean.RowsBean) events.get(0).getData()).roomId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyBoxCancelsInsteadOfSearching() {
        signIn("13800000001");
        ShouCang activity = Robolectric.buildActivity(ShouCang.class).setup().get();
        EditText box = activity.findViewById(R.id.roomName);
        box.setText("x");
        // Typing and then clearing the box changes the text, which switches the button to the
        // cancel label.
        box.setText("");
        assertEquals("取消", ((android.widget.TextView) activity.findViewById(R.id.search)).getText().toString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.search).performClick();
        // Idles the looper so the finish triggered by the tap is applied before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
