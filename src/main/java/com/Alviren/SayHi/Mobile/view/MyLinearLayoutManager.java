/*
 * Subclass of LinearLayoutManager whose one constructor passes context, orientation and the
 * reverse-layout flag to the superclass and adds no behaviour.
 */
package com.Alviren.SayHi.Mobile.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the room's chat lists.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
