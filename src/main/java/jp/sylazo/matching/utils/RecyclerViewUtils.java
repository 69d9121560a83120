package jp.sylazo.matching.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Gives a RecyclerView its layout manager.
 */
public final class RecyclerViewUtils {

    private static RecyclerViewUtils newInstance;

    public static RecyclerViewUtils Create() {
        if (newInstance == null) {
            newInstance = new RecyclerViewUtils();
        }
        return newInstance;
    }

    public void setUpVertical(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setUpHorizontal(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpGrid(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
