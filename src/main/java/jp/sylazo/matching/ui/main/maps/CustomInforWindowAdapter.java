/*
 * Builds the info window of a map marker from the event and group lists given at construction.
 * mCheck picks the event list, and otherwise the group list. The entry whose latitude and
 * longitude equal the marker's position fills the window's texts and image. getInfoWindow inflates
 * a fresh view on each call and returns it. getInfoContents always returns null and is used to
 * redraw an open window once a Picasso image load finishes. The two methods share mMarker, the
 * marker drawn last.
 */
package jp.sylazo.matching.ui.main.maps;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.utils.DateTimeUtil;

public class CustomInforWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * Set by each getInfoWindow call, cleared when both lists are null, and read by
     * getInfoContents to redraw the open window.
     */
    private Marker mMarker;
    /**
     * Replaced on every getInfoWindow call, so it holds only the window built last.
     */
    private View view;
    private Activity mActivity;
    private ArrayList<EventInterest> mSearchEventList;
    private ArrayList<GroupInterest> mSearchGroupList;
    /**
     * True reads mSearchEventList and false reads mSearchGroupList, so the list that is picked
     * must be non-null whenever the other one is.
     */
    private boolean mCheck;

    public CustomInforWindowAdapter(Activity activity, Marker marker, ArrayList<EventInterest> eventList, ArrayList<GroupInterest> groupList, boolean check) {
        this.mMarker = marker;
        this.mActivity = activity;
        this.mSearchEventList = eventList;
        this.mSearchGroupList = groupList;
        this.mCheck = check;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // Reached too when a window's image has loaded: re-showing the open window makes the map
        // redraw it; returning null lets getInfoWindow supply the whole view.
        if (mMarker != null && mMarker.isInfoWindowShown()) {
            // Showing the window again makes the map call getInfoWindow anew, which inflates a new
            // view and loads the image again.
            mMarker.hideInfoWindow();
            mMarker.showInfoWindow();
        }
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view on every call, inflated with no parent, so nothing from an earlier window
        // carries over.
        view = mActivity.getLayoutInflater().inflate(R.layout.dialog_place, null);
        mMarker = marker;
        // An array, so the anonymous callbacks can read a flag that is set later. It is false
        // while the window is built and becomes true just before the view is returned. A redraw
        // starts a new call with a new false flag, so an image set at once during that call does
        // not start yet another redraw.
        final boolean[] drawn = {false};
        // LatLng.equals compares the coordinates exactly, so an entry matches only when its
        // latitude and longitude are the same doubles as the marker's.
        final LatLng latLng = marker.getPosition();
        TextView mEdtNameEvent = view.findViewById(R.id.mEdtNameEvent);
        final TextView mTvCategory = view.findViewById(R.id.mTvCategory);
        final TextView mTvTimeStart = view.findViewById(R.id.mTvTimeStart);
        final TextView mTvTimeEnd = view.findViewById(R.id.mTvTimeEnd);
        final TextView mTvTitle = view.findViewById(R.id.mTvTitle);
        final TextView mTvIntendParticipate = view.findViewById(R.id.mTvIntendParticipate);
        final ImageView mImgAvatar = view.findViewById(R.id.mImgAvatar);
        TextView mTvTime = view.findViewById(R.id.mTvTime);

        // With no lists, this returns null and clears mMarker; the map then calls getInfoContents,
        // which returns null as well, so the map's default window is used.
        if (mSearchEventList == null && mSearchGroupList == null) {
            view = null;
            mMarker = null;
        } else {
            if (mCheck) {
                // The loop has no break, so every matching entry writes the same views and the
                // last match wins: two events at one spot show the second.
                for (int i = 0; i < mSearchEventList.size(); i++) {
                    if (latLng != null && latLng.equals(new LatLng(mSearchEventList.get(i).getLatitude(), mSearchEventList.get(i).getLongitude()))) {
                        // Japanese-language devices format the start date with getDateTimeJapanese
                        // and all others with getDateTimeJapan, both given the DateTimeUtil.create
                        // result.
                        if (Locale.getDefault().getLanguage().equals("ja")) {
                            mTvTimeStart.setText(mActivity.getResources().getString(R.string.text_start_time_event_label) + DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(mSearchEventList.get(i).getDateStart())));
                        } else {
                            mTvTimeStart.setText(mActivity.getResources().getString(R.string.text_start_time_event_label) + DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(mSearchEventList.get(i).getDateStart())));
                        }

                        if (Locale.getDefault().getLanguage().equals("ja")) {
                            mTvTimeEnd.setText(mActivity.getResources().getString(R.string.text_time_end) + DateTimeUtil.getDateTimeJapanese(DateTimeUtil.create(mSearchEventList.get(i).getDateEnd())));
                        } else {
                            mTvTimeEnd.setText(mActivity.getResources().getString(R.string.text_time_end) + DateTimeUtil.getDateTimeJapan(DateTimeUtil.create(mSearchEventList.get(i).getDateEnd())));
                        }
                        mTvTitle.setText(mActivity.getResources().getString(R.string.text_title_event_label) + " " + mSearchEventList.get(i).getName());
                        mTvCategory.setText(mActivity.getResources().getString(R.string.text_category_group_label) + " " + mSearchEventList.get(i).getNameCategory());
                        mTvIntendParticipate.setText(mActivity.getResources().getString(R.string.text_intend_participate_label) + " " + String.valueOf(mSearchEventList.get(i).getUserMapEvent()) + mActivity.getResources().getString(R.string.text_group_my_page_person));
                        mEdtNameEvent.setText(mActivity.getResources().getString(R.string.text_group_name_label) + " " + mSearchEventList.get(i).getNameGroup());
                        String imagePath = mSearchEventList.get(i).getImages().getThumb();
                        // The map draws the window as a snapshot, so an image that loads later
                        // does not show until the window is drawn again; getInfoContents does that
                        // redraw once it has loaded.
                        Picasso.with(mActivity)
                                .load(imagePath)
                                .error(R.mipmap.ic_launcher)
                                .into(mImgAvatar, new Callback.EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // An image already held is set within into(), before the
                                        // window is drawn: only a later load redraws it.
                                        if (drawn[0]) {
                                            getInfoContents(marker);
                                        }
                                    }
                                });

                        // mTvTime shows the start date again, using the hyphen formatter of the
                        // same language.
                        if (Locale.getDefault().getLanguage().equals("ja")) {
                            String date = DateTimeUtil.getDateTimeJapaneseHyphen(DateTimeUtil.create(mSearchEventList.get(i).getDateStart()));
                            mTvTime.setText(date);
                        } else {
                            String date = DateTimeUtil.getDateTimeJapanHyphen(DateTimeUtil.create(mSearchEventList.get(i).getDateStart()));
                            mTvTime.setText(date);
                        }

                    }
                }
            } else {
                // Same rule as for events: the last group at an exactly equal position fills the
                // window.
                for (int i = 0; i < mSearchGroupList.size(); i++) {
                    if (latLng != null && latLng.equals(new LatLng(mSearchGroupList.get(i).getLatitude(), mSearchGroupList.get(i).getLongitude()))) {
                        // The layout is shared with events, so the three event-only views are
                        // hidden for groups; since the view is new on each call, the event branch
                        // never has to show them again.
                        mTvTimeStart.setVisibility(View.GONE);
                        mEdtNameEvent.setVisibility(View.GONE);
                        mTvTimeEnd.setVisibility(View.GONE);
                        if (Locale.getDefault().getLanguage().equals("ja")) {
                            // Groups have no start date, so the time line shows the creation date
                            // instead.
                            String date = DateTimeUtil.getDateTimeJapaneseHyphen(DateTimeUtil.create(mSearchGroupList.get(i).getCreatedAt()));
                            mTvTime.setText(date);
                        } else {
                            String date = DateTimeUtil.getDateTimeJapanHyphen(DateTimeUtil.create(mSearchGroupList.get(i).getCreatedAt()));
                            mTvTime.setText(date);
                        }
                        mTvCategory.setText(mActivity.getResources().getString(R.string.text_category_group_label) + " " + mSearchGroupList.get(i).getNameCategory());
                        // The title uses the text_username_group label here, not the event title
                        // label.
                        mTvTitle.setText(mActivity.getResources().getString(R.string.text_username_group) + " " + mSearchGroupList.get(i).getName());
                        mTvIntendParticipate.setText(mActivity.getResources().getString(R.string.text_people_join_group_label) + " " + String.valueOf(mSearchGroupList.get(i).getUserMapGroup()) + mActivity.getResources().getString(R.string.text_group_my_page_person));
                        String imagePath = mSearchGroupList.get(i).getImages().getThumb();
                        Picasso.with(mActivity)
                                .load(imagePath)
                                .error(R.mipmap.ic_launcher)
                                .into(mImgAvatar, new Callback.EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // An image already held is set within into(), before the
                                        // window is drawn: only a later load redraws it.
                                        if (drawn[0]) {
                                            getInfoContents(marker);
                                        }
                                    }
                                });

                    }
                }

            }
        }
        // Set after every into() call, so only an onSuccess that comes later sees true and
        // redraws.
        drawn[0] = true;
        // Null when both lists are null; if no entry matches, the inflated layout is returned
        // without any data.
        return view;
    }
}
