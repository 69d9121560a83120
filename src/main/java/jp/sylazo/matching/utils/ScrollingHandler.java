package jp.sylazo.matching.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll takes at most the given number of milliseconds,
 * however far it goes.
 */
public class ScrollingHandler extends LinearLayoutManager {

    private final int mDuration;

    public ScrollingHandler(Context context, int orientation, boolean reverseLayout, int duration) {
        super(context, orientation, reverseLayout);
        mDuration = duration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(mDuration, super.calculateTimeForScrolling(dx));
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
