package com.mobile.smartkit.deloymentmanagement.common.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mobile.wiget.util.L;

/**
 * LinearLayoutManager that survives a list changed under a running layout: RecyclerView's
 * "Inconsistency detected" IndexOutOfBoundsException is logged, the next layout pass redraws.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            L.e(e.getMessage());
        }
    }
}
