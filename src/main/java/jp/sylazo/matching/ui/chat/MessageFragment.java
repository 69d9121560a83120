/*
 * Hosts the two message tabs, event and group, and swaps the fragment shown below them. afterViews
 * opens the event tab. A click first clears both selected states; the tapped tab then marks itself
 * selected, turns white, bolds its label and tints the other tab. It then shows a newly built
 * MessageUserFragment or MessageGroupFragment through showMainFragment.
 */
package jp.sylazo.matching.ui.chat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseMainFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseMainFragment {
	@ViewById
	RelativeLayout mRlEvent;
	@ViewById
	RelativeLayout mRlGroup;
	@ViewById
	TextView mTvEvent;
	@ViewById
	TextView mTvGroup;

	@Override
	protected void afterViews() {
		setTabEvent();
	}

	@Click({R.id.mRlEvent, R.id.mRlGroup})
	void onClick(View view) {
		setDefaultSelect();
		switch (view.getId()) {
			case R.id.mRlEvent:
				setTabEvent();
				break;

			case R.id.mRlGroup:
				setTabGroup();
				break;

			default:
				break;
		}
	}

	private void setDefaultSelect() {
		mRlEvent.setSelected(false);
		mRlGroup.setSelected(false);
	}

	private void setTabEvent() {
		mRlEvent.setSelected(true);
		mRlEvent.setBackgroundColor(Color.parseColor("#ffffff"));
		mRlGroup.setBackgroundColor(Color.parseColor("#E1F2F7"));
		mTvEvent.setTypeface(Typeface.DEFAULT_BOLD);
		// setTypeface with a null typeface and NORMAL puts the other label back to the default,
		// non-bold face.
		mTvGroup.setTypeface(null, Typeface.NORMAL);

		// A fresh fragment is built on every call, even when the tab already shown is clicked
		// again.
		showMainFragment(MessageUserFragment_.builder().build());
	}

	private void setTabGroup() {
		mRlGroup.setSelected(true);
		mRlGroup.setBackgroundColor(Color.parseColor("#ffffff"));
		mRlEvent.setBackgroundColor(Color.parseColor("#E1F2F7"));
		mTvGroup.setTypeface(Typeface.DEFAULT_BOLD);
		mTvEvent.setTypeface(null, Typeface.NORMAL);

		showMainFragment(MessageGroupFragment_.builder().build());
	}
}
