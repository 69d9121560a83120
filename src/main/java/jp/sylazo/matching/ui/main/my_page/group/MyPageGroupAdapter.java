/*
 * Shows the user's groups as swipeable rows, each with an avatar, name, member count, category and
 * a leader badge. Rows are laid out in list order, with a date header that appears only where a
 * row's creation day differs from the row above it. Binding reads from the data list held by
 * CustomLoadMoreAdapter. Taps on a row or on its right-hand menu are passed to
 * OnClickMyPageListener as layout positions, and the listener decides what to do with them.
 */
package jp.sylazo.matching.ui.main.my_page.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.GroupMyPage;
import jp.sylazo.matching.ui.base.BaseViewHolder;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.main.my_page.listener_base.OnClickMyPageListener;
import jp.sylazo.matching.utils.DateTimeUtil;
import jp.sylazo.matching.widget.swipe.SwipeHorizontalLayout;

public class MyPageGroupAdapter extends CustomLoadMoreAdapter<GroupMyPage> {
  /**
   * getItemType always returns this one type, so every row inflates group_mypage_content_type.
   */
  private static final int TYPE_GROUP = 100;
  private OnClickMyPageListener mListener;

  /**
   * The listener may be null, in which case onClick skips both the row tap and the menu tap.
   */
  protected MyPageGroupAdapter(@NonNull Context context, List<GroupMyPage> data,
      RecyclerView recyclerView, OnClickMyPageListener listener) {
    super(context, data, recyclerView);
    mListener = listener;
  }

  @Override protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.group_mypage_content_type,
            parent, false);
    return new ViewHolderContent(itemView);
  }

  @Override protected int getItemType(int position) {
    return TYPE_GROUP;
  }

  @Override public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
    onBindContent((ViewHolderContent) holder, position);
  }

  /**
   * Ids equal positions, so an id belongs to a slot in the list and not to the group that
   * currently fills it.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Every view is set on every bind because rows are recycled, and each branch leaves the view in
   * a definite state.
   */
  private void onBindContent(final ViewHolderContent holderContent, final int position) {
    GroupMyPage groupMyPage = getData().get(position);
    // A group without images loads the empty-avatar drawable directly, and a thumbnail that fails
    // to load falls back to the same drawable.
    Glide.with(getContext())
        .load(groupMyPage.getGroup().getImages() != null ? groupMyPage.getGroup()
            .getImages()
            .getThumb() : R.drawable.ic_avatar_empty)
        .centerCrop()
        .error(R.drawable.ic_avatar_empty)
        .into(holderContent.mImgEvent);
    // The member line is built as the join label, a space, the count from getUserMapGroup, and
    // then the person suffix string.
    holderContent.mTvName.setText(groupMyPage.getGroup().getName());
    if (Locale.getDefault().getLanguage().equals("ja")) {
      holderContent.mTvMember.setText(
          getResources().getString(R.string.text_people_join_group_label)
              + " "
              + String.valueOf(groupMyPage.getGroup().getUserMapGroup())
              + getResources().getString(R.string.text_group_my_page_person));
    } else {
      holderContent.mTvMember.setText(
          getResources().getString(R.string.text_people_join_group_label)
              + " "
              + String.valueOf(groupMyPage.getGroup().getUserMapGroup())
              + getResources().getString(R.string.text_group_my_page_person));
    }

    // Without a category, mTvType is emptied, so a recycled row keeps no text from its previous item.
    if (groupMyPage.getGroup().getGroupcategory() != null) {
      holderContent.mTvType.setText(
          getResources().getString(R.string.text_category_group_label) + " " + groupMyPage.getGroup()
              .getGroupcategory()
              .getName());
    } else {
      holderContent.mTvType.setText("");
    }
    // The leader badge is visible only when isLead is true and is removed from layout otherwise.
    holderContent.mLnLeaderGroup.setVisibility(groupMyPage.getGroup().isLead() ? View.VISIBLE : View.GONE);
    // The intended-join row is hidden for every group in this list.
    holderContent.mLnIntendedJoin.setVisibility(View.GONE);

    // Example: rows whose creation days run A, A, B show a header at positions 0 and 2 and hide it
    // at position 1.
    if (position == 0) {
      // The first row always shows its date. Only the first ten characters of createdAt are parsed
      // by DateTimeUtil.create. A Japanese locale formats the date with getDateTimeJapaneseHyphen
      // and every other locale with getDateTimeJapanHyphen.
      String dateAfterSub = groupMyPage.getGroup().getCreatedAt().substring(0, 10);
      holderContent.mTvDate.setVisibility(View.VISIBLE);
      if (Locale.getDefault().getLanguage().equals("ja")) {
        dateAfterSub = DateTimeUtil.getDateTimeJapaneseHyphen(
            DateTimeUtil.create(dateAfterSub));
      } else {
        dateAfterSub = DateTimeUtil.getDateTimeJapanHyphen(
            DateTimeUtil.create(dateAfterSub));
      }
      holderContent.mTvDate.setText(dateAfterSub);
    } else {
      // Only the directly previous row is compared, so a day gets a single header only when all of
      // its rows sit next to each other.
      if (toCompareDay(getData().get(position).getGroup().getCreatedAt(),
          getData().get(position - 1).getGroup().getCreatedAt())) {
        holderContent.mTvDate.setVisibility(View.GONE);
      } else {
        holderContent.mTvDate.setVisibility(View.VISIBLE);
        String date = getData().get(position).getGroup().getCreatedAt().substring(0, 10);
        if (Locale.getDefault().getLanguage().equals("ja")) {
          date = DateTimeUtil.getDateTimeJapaneseHyphen(
              DateTimeUtil.create(date));
        } else {
          date = DateTimeUtil.getDateTimeJapanHyphen(
              DateTimeUtil.create(date));
        }
        holderContent.mTvDate.setText(date);
      }
    }

    // An end menu left open by the row's previous item is closed, so a recycled row appears
    // closed.
    holderContent.closeMenu();
  }

  /**
   * so sánh ngày
   */
  private boolean toCompareDay(String day1, String day2) {
    return day1.substring(0, 10).equals(day2.substring(0, 10));
  }

  /**
   * Holds the row's views, which are looked up once when the holder is created.
   */
  private class ViewHolderContent extends BaseViewHolder implements View.OnClickListener {

    private ImageView mImgEvent;
    private TextView mTvName;
    private TextView mTvType;
    private TextView mTvMember;
    private RelativeLayout mMenuViewRight;
    private LinearLayout mLnLeaderGroup;
    private TextView mTvDate;
    private SwipeHorizontalLayout mSwipeHorizontalLayout;
    private LinearLayout mLnIntendedJoin;

    private ViewHolderContent(View itemView) {
      super(itemView);
      mImgEvent = (ImageView) itemView.findViewById(R.id.mImgAvatar);
      mTvName = (TextView) itemView.findViewById(R.id.mTvNameGroup);
      mTvType = (TextView) itemView.findViewById(R.id.mTvCategory);
      mTvMember = (TextView) itemView.findViewById(R.id.mTvIntendParticipate);
      mMenuViewRight = (RelativeLayout) itemView.findViewById(R.id.smMenuViewRight);
      mLnLeaderGroup = (LinearLayout) itemView.findViewById(R.id.mLnLeaderGroup);
      mTvDate = (TextView) itemView.findViewById(R.id.mTvDate);
      mSwipeHorizontalLayout =
          (SwipeHorizontalLayout) itemView.findViewById(R.id.mSwipeHorizontalLayout);
      // The swipe layout and the right menu share this holder as their click listener, and onClick
      // tells them apart by view id.
      mSwipeHorizontalLayout.setOnClickListener(this);
      mMenuViewRight.setOnClickListener(this);
      mLnIntendedJoin = (LinearLayout) itemView.findViewById(R.id.mLnIntendedJoin);
    }

    /**
     * The menu is smooth-closed only if it is open, so calling this on a closed row does nothing.
     */
    void closeMenu() {
      if (mSwipeHorizontalLayout != null && mSwipeHorizontalLayout.isMenuOpen()) {
        mSwipeHorizontalLayout.smoothCloseEndMenu();
      }
    }

    /**
     * A tap on the right menu requests leaving the group, and a tap on any other registered view
     * opens the item. The layout position sent is used by the fragment as an index into its list.
     */
    @Override public void onClick(View v) {
      if (mListener != null) {
        switch (v.getId()) {
          case R.id.smMenuViewRight:
            mListener.onLeaveGroup(getLayoutPosition());
            break;
          default:
            mListener.onClickItemMyPage(getLayoutPosition());
            break;
        }
      }
    }
  }
}
