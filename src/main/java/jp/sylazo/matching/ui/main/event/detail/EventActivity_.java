package jp.sylazo.matching.ui.main.event.detail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of EventActivity that injects the event and group id extras, binds views and click
 * handlers, and supplies a builder for the launch intent.
 */
public final class EventActivity_
    extends EventActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys must match what IntentBuilder_ writes, since injectExtras_ reads the same
     * constants back.
     */
    public final static String M_EVENT_ID_EXTRA = "mEventId";
    public final static String M_GROUP_ID_EXTRA = "mGroupId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of super.onCreate so listeners
        // registered there attach to this activity, then the previous one is restored for whatever
        // encloses it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so mEventId and mGroupId are already set when
        // the base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout after the notifier is restored still fires onViewChanged, because
        // setContentView notifies this instance's own notifier directly.
        setContentView(R.layout.activity_event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views are rebound whichever overload is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EventActivity_.IntentBuilder_ intent(Context context) {
        return new EventActivity_.IntentBuilder_(context);
    }

    public static EventActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EventActivity_.IntentBuilder_(fragment);
    }

    public static EventActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EventActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs after each setContentView; fields are reassigned on every call and any id missing from
     * the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvNoData = ((TextView) hasViews.findViewById(R.id.mTvNoData));
        mOverlay = ((View) hasViews.findViewById(R.id.mOverlay));
        mRvPeopleIntended = ((RecyclerView) hasViews.findViewById(R.id.mRvPeopleIntended));
        mRvRelatedEvent = ((RecyclerView) hasViews.findViewById(R.id.mRvRelatedEvent));
        mRvImageTimeline = ((RecyclerView) hasViews.findViewById(R.id.mRvImageTimeline));
        mLnRelatedEvent = ((LinearLayout) hasViews.findViewById(R.id.mLnRelatedEvent));
        mImgIconJoinEvent = ((ImageView) hasViews.findViewById(R.id.mImgIconJoinEvent));
        mImgAvatarGroup = ((ImageView) hasViews.findViewById(R.id.mImgAvatarGroup));
        mImgAvatar = ((ImageView) hasViews.findViewById(R.id.mImgAvatar));
        mTvJoinEvent = ((TextView) hasViews.findViewById(R.id.mTvJoinEvent));
        mRvPrPoint = ((RecyclerView) hasViews.findViewById(R.id.mRvPrPoint));
        mRlMaps = ((RelativeLayout) hasViews.findViewById(R.id.mRlMaps));
        mTvPeopleJoin = ((TextView) hasViews.findViewById(R.id.mTvPeopleJoin));
        mTvStartTime = ((TextView) hasViews.findViewById(R.id.mTvStartTime));
        mTvHallAddress = ((TextView) hasViews.findViewById(R.id.mTvHallAddress));
        mImgAvatarLeader = ((ImageView) hasViews.findViewById(R.id.mImgAvatarLeader));
        mTvLeader = ((TextView) hasViews.findViewById(R.id.mTvLeader));
        mTvUsernameLeader = ((TextView) hasViews.findViewById(R.id.mTvUsernameLeader));
        mEdtHall = ((TextView) hasViews.findViewById(R.id.mEdtHall));
        mTvGroupName = ((TextView) hasViews.findViewById(R.id.mTvGroupName));
        mTvPeopleJoinGroup = ((TextView) hasViews.findViewById(R.id.mTvPeopleJoinGroup));
        mTvScreenTitle = ((TextView) hasViews.findViewById(R.id.mTvScreenTitle));
        mLnJoinEvent = ((LinearLayout) hasViews.findViewById(R.id.mLnJoinEvent));
        mMain = ((RelativeLayout) hasViews.findViewById(R.id.mMain));
        mTvNumberJoinEvent = ((TextView) hasViews.findViewById(R.id.mTvNumberJoinEvent));
        mRlDetailGroup = ((RelativeLayout) hasViews.findViewById(R.id.mRlDetailGroup));
        // These two views get click handlers only and are not kept in fields.
        View view_mRlLeader = hasViews.findViewById(R.id.mRlLeader);
        View view_mBtnBack = hasViews.findViewById(R.id.mBtnBack);
        // Each listener is attached only when its view exists, so a layout without that id is
        // skipped instead of throwing.
        if (view_mRlLeader!= null) {
            view_mRlLeader.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All clickable views route to the single onClick, which has to tell them
                    // apart by the view passed in.
                    EventActivity_.this.onClick(view);
                }

            });
        }
        if (mLnJoinEvent!= null) {
            mLnJoinEvent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onClick(view);
                }

            });
        }
        if (mRlMaps!= null) {
            mRlMaps.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onClick(view);
                }

            });
        }
        if (mImgAvatarGroup!= null) {
            mImgAvatarGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onClick(view);
                }

            });
        }
        if (view_mBtnBack!= null) {
            view_mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onClick(view);
                }

            });
        }
        if (mRlDetailGroup!= null) {
            mRlDetailGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onClick(view);
                }

            });
        }
        // initViews runs last, after every field and listener has been bound.
        initViews();
    }

    /**
     * A key that is absent leaves the field at its current value rather than resetting it to 0,
     * and a null extras bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_EVENT_ID_EXTRA)) {
                mEventId = extras_.getInt(M_EVENT_ID_EXTRA);
            }
            if (extras_.containsKey(M_GROUP_ID_EXTRA)) {
                mGroupId = extras_.getInt(M_GROUP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, so the ids follow the new intent.
        injectExtras_();
    }

    /**
     * Builds the launch intent; the fragment it was created from, if any, decides who receives the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EventActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EventActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() is used as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), EventActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EventActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context; the support path passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public EventActivity_.IntentBuilder_ mEventId(int mEventId) {
            return super.extra(M_EVENT_ID_EXTRA, mEventId);
        }

        public EventActivity_.IntentBuilder_ mGroupId(int mGroupId) {
            return super.extra(M_GROUP_ID_EXTRA, mGroupId);
        }

    }

}
