/*
 * Checks favouriting a room from the room's dialog against the favourites screen. toggle() opens
 * the dialog for a room id and waits for its button to show the expected label. It then taps the
 * button and waits until the dialog has removed itself. The test favourites a room and sees it as
 * the only row of the favourites grid. It then unfavourites the room, forces a refresh, and
 * expects an empty grid with the empty-state view visible.
 */
package com.Alviren.SayHi.Mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Alviren.SayHi.Mobile.AppTestBase;
import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.ShouCang;
import com.Alviren.SayHi.Mobile.adapter.ShouCangBean;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Favouriting a room from the room menu's dialog, as the favourites list then shows. */
public class ShouCangDialogTest extends AppTestBase {

    private void toggle(AppCompatActivity host, String roomId, String label) {
        ShouCangDialogFragment dialog = new ShouCangDialogFragment();
        Bundle args = new Bundle();
        // The room goes under the "fangjiandata" key; only roomId matters here, and the name is an
        // arbitrary one-letter value.
        args.putSerializable("fangjiandata", new Gson().fromJson("{\"roomId\":\"" + roomId + "\",\"roomName\":\"r\"}", FangJianBean.class));
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "shoucang", true);
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = dialog.getDialog().findViewById(R.id.shoucang);
        // The label depends on whether the room is already a favourite, so waiting for the
        // expected one means that state has loaded before the tap.
        waitFor(() -> label.equals(button.getText().toString()));
        button.performClick();
        // The dialog dismisses itself after the tap, so its removal marks the toggle as done.
        waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void collectAndUncollectChangeTheFavourites() {
        signIn("13800000001");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        toggle(host, "800003", "收藏");

        ShouCang list = Robolectric.buildActivity(ShouCang.class).setup().get();
        GridView grid = list.findViewById(R.id.listview);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // The single row carries the anchor that the stub server holds for the favourited room.
        assertEquals("主播3", ((ShouCangBean.RowsBean) grid.getAdapter().getItem(0)).getAnchor());

        // The favourites screen stays open meanwhile, so it needs the forced refresh below to
        // reload after unfavouriting.
        toggle(host, "800003", "取消收藏");
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> grid.getAdapter().getCount() == 0);
        // With the grid empty, the "not" view is shown in its place.
        assertEquals(View.VISIBLE, list.findViewById(R.id.not).getVisibility());
    }
}
