package jp.sylazo.matching.ui.main.group.detail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.widget.ExpandableTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass that binds views, reads intent extras and routes clicks and activity
 * results to DetailGroupActivity.
 */
public final class DetailGroupActivity_
        extends DetailGroupActivity
        implements HasViews, OnViewChangedListener
{

    public final static String M_GROUP_ID_EXTRA = "mGroupId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only for the span of init_ and super.onCreate, so
        // listeners registered there attach to this instance. The previous notifier is restored
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so mGroupId is already set when the base
        // class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after onCreate, and the setContentView override then triggers
        // onViewChanged to bind fields.
        setContentView(R.layout.activity_detail_group);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are re-bound whichever form is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DetailGroupActivity_.IntentBuilder_ intent(Context context) {
        return new DetailGroupActivity_.IntentBuilder_(context);
    }

    public static DetailGroupActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DetailGroupActivity_.IntentBuilder_(fragment);
    }

    public static DetailGroupActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new DetailGroupActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Fields are looked up by id. Any view missing from the layout stays null, and the null checks
     * below then skip its click listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvNoData = ((TextView) hasViews.findViewById(R.id.mTvNoData));
        mOverlay = hasViews.findViewById(R.id.mOverlay);
        mMemberRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.mMemberRecyclerView));
        mEventRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.mEventRecyclerView));
        mRlEventFuture = ((RelativeLayout) hasViews.findViewById(R.id.mRlEventFuture));
        mLnEventPast = ((LinearLayout) hasViews.findViewById(R.id.mLnEventPast));
        mRlCreateEvent = ((RelativeLayout) hasViews.findViewById(R.id.mRlCreateEvent));
        mImgEdit = ((ImageView) hasViews.findViewById(R.id.mImgEdit));
        mImgAvatar = ((ImageView) hasViews.findViewById(R.id.mImgAvatar));
        mImgSetting = ((ImageView) hasViews.findViewById(R.id.mImgSetting));
        mImgIconJoinGroup = ((ImageView) hasViews.findViewById(R.id.mImgIconJoinGroup));
        mExpandTextView = ((ExpandableTextView) hasViews.findViewById(R.id.mExpandTextView));
        mTvIntendedJoin = ((TextView) hasViews.findViewById(R.id.mTvIntendedJoin));
        mTvPastTab = ((TextView) hasViews.findViewById(R.id.mTvPastTab));
        mTvGroupAddress = ((TextView) hasViews.findViewById(R.id.mTvGroupAddress));
        mTvGroupMembers = ((TextView) hasViews.findViewById(R.id.mTvGroupMembers));
        mTvGroupType = ((TextView) hasViews.findViewById(R.id.mTvGroupType));
        mTvJoinGroup = ((TextView) hasViews.findViewById(R.id.mTvJoinGroup));
        mNestedScroll = ((NestedScrollView) hasViews.findViewById(R.id.mNestedScroll));
        mTvScreenTitle = ((TextView) hasViews.findViewById(R.id.mTvScreenTitle));
        mMain = ((RelativeLayout) hasViews.findViewById(R.id.mMain));
        mLnJoinGroup = ((LinearLayout) hasViews.findViewById(R.id.mLnJoinGroup));
        mTvMember = ((TextView) hasViews.findViewById(R.id.mTvMember));
        mRvRelatedGroup = ((RecyclerView) hasViews.findViewById(R.id.mRvRelatedGroup));
        mImgAvatarLeader = ((ImageView) hasViews.findViewById(R.id.mImgAvatarLeader));
        mTvUsernameLeader = ((TextView) hasViews.findViewById(R.id.mTvUsernameLeader));
        View view_mBtnBack = hasViews.findViewById(R.id.mBtnBack);
        View view_mRlLeader = hasViews.findViewById(R.id.mRlLeader);
        // All clickable views share onClickTab, which has to tell them apart by view id.
        if (mRlEventFuture!= null) {
            mRlEventFuture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (mLnEventPast!= null) {
            mLnEventPast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (mRlCreateEvent!= null) {
            mRlCreateEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (mExpandTextView!= null) {
            mExpandTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (mImgEdit!= null) {
            mImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (mImgSetting!= null) {
            mImgSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (view_mBtnBack!= null) {
            view_mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (mLnJoinGroup!= null) {
            mLnJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        if (view_mRlLeader!= null) {
            view_mRlLeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailGroupActivity_.this.onClickTab(view);
                }
            });
        }
        // initViews runs only after every field above is bound.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When the extra is absent, mGroupId keeps its previous or default value rather than being
        // reset.
        if (extras_!= null) {
            if (extras_.containsKey(M_GROUP_ID_EXTRA)) {
                mGroupId = extras_.getInt(M_GROUP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are re-read so a replaced intent updates mGroupId.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes 100 and 101 must match the codes used when starting those activities.
            // Other codes are ignored.
            case 100:
                onResultCreateEvent(data);
                break;
            case 101:
                onResultEditGroup(data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<DetailGroupActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DetailGroupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DetailGroupActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DetailGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence over a framework fragment, then an Activity
            // context. The support path does not pass lastOptions.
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
                        // A non-Activity context cannot receive a result, so it falls back to a
                        // plain start and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DetailGroupActivity_.IntentBuilder_ mGroupId(int mGroupId) {
            return super.extra(M_GROUP_ID_EXTRA, mGroupId);
        }

    }

}
