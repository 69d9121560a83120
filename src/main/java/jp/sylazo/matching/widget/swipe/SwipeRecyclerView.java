package jp.sylazo.matching.widget.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list that holds SwipeHorizontalLayout rows; a row takes its own swipes.
 */
public class SwipeRecyclerView extends RecyclerView {

    /**
     * Only the constructor taking layout attributes exists, so this list is inflated from XML.
     */
    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
