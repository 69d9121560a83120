package jp.sylazo.matching.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in at most three lines; a tap shows it whole, the next tap folds it again. The
 * view makes its own TextView, so it takes no children in a layout.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private boolean mExpanded;
    private OnExpandStateChangeListener mListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        mTextView = new TextView(context);
        mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Toggles here rather than in a click listener, so a listener that a screen sets still runs.
     */
    @Override
    public boolean performClick() {
        mExpanded = !mExpanded;
        mTextView.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        if (mListener != null) {
            mListener.onExpandStateChanged(mTextView, mExpanded);
        }
        return super.performClick();
    }
}
