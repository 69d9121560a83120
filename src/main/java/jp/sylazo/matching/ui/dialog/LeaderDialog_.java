package jp.sylazo.matching.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.DetailEvent;
import jp.sylazo.matching.models.User;
import jp.sylazo.matching.services.data.UserData;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that supplies the argument loading, view lookup and click wiring for LeaderDialog.
 * Build instances through builder() so the arguments use the key names below.
 */
public final class LeaderDialog_
        extends LeaderDialog
        implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys match the field names; builder setters and injectFragmentArguments_ must use the
     * same constants.
     */
    public static final String GROUP_ID_ARG = "groupId";
    public static final String M_DETAIL_EVENT_ARG = "mDetailEvent";
    public static final String M_ID_EVENT_ARG = "mIdEvent";
    public static final String M_IS_CHECK_ARG = "mIsCheck";
    public static final String M_IS_LEADER_ARG = "mIsLeader";
    public static final String M_USER_ARG = "mUser";
    public static final String M_USER_DATA_ARG = "mUserData";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The local notifier is made current only while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the fields are set before any
        // base-class setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists and after it is destroyed, so lookups in
        // onViewChanged then come back null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class is kept so findViewById can search within it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and every bound widget after the view is destroyed keeps the fragment
        // from holding them. They are rebound on the next onViewCreated.
        contentView_ = null;
        mImgAvatar = null;
        mTvContent = null;
        mTvUsername = null;
        mRlContentLeader = null;
        mTvScreenTitle = null;
        mTvManager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the widgets and click handlers.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LeaderDialog_.FragmentBuilder_ builder() {
        return new LeaderDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImgAvatar = ((ImageView) hasViews.findViewById(R.id.mImgAvatar));
        mTvContent = ((TextView) hasViews.findViewById(R.id.mTvContent));
        mTvUsername = ((TextView) hasViews.findViewById(R.id.mTvUsername));
        mRlContentLeader = ((RelativeLayout) hasViews.findViewById(R.id.mRlContentLeader));
        mTvScreenTitle = ((TextView) hasViews.findViewById(R.id.mTvScreenTitle));
        mTvManager = ((TextView) hasViews.findViewById(R.id.mTvManager));
        View view_mBtnBack = hasViews.findViewById(R.id.mBtnBack);
        View view_mLlMessage = hasViews.findViewById(R.id.mLlMessage);
        View view_mLlBlock = hasViews.findViewById(R.id.mLlBlock);
        View view_mLlNotification = hasViews.findViewById(R.id.mLlNotification);
        {
            // Each handler is attached only if the layout contains that id, so a missing view is
            // skipped rather than failing.
            if (view_mBtnBack != null) {
                view_mBtnBack.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Every click is routed to the single onClick in LeaderDialog, which tells
                        // the views apart by id.
                        LeaderDialog_.this.onClick(view);
                    }

                }
                );
            }
            if (view_mLlMessage != null) {
                view_mLlMessage.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LeaderDialog_.this.onClick(view);
                    }

                }
                );
            }
            if (view_mLlBlock != null) {
                view_mLlBlock.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LeaderDialog_.this.onClick(view);
                    }

                }
                );
            }
            if (view_mLlNotification != null) {
                view_mLlNotification.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LeaderDialog_.this.onClick(view);
                    }

                }
                );
            }
            // mTvManager is bound above, so it is reused here instead of looking it up again.
            if (mTvManager!= null) {
                mTvManager.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LeaderDialog_.this.onClick(view);
                    }

                }
                );
            }
        }
        // Runs after all widgets and handlers are bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, every field keeps its Java default: 0, false or null.
        if (args_!= null) {
            // Only keys that are present overwrite a field, so a value that was never set leaves
            // the default in place.
            if (args_.containsKey(M_USER_DATA_ARG)) {
                mUserData = ((UserData) args_.getParcelable(M_USER_DATA_ARG));
            }
            if (args_.containsKey(M_ID_EVENT_ARG)) {
                mIdEvent = args_.getInt(M_ID_EVENT_ARG);
            }
            if (args_.containsKey(M_IS_LEADER_ARG)) {
                mIsLeader = args_.getBoolean(M_IS_LEADER_ARG);
            }
            if (args_.containsKey(M_USER_ARG)) {
                mUser = ((User) args_.getParcelable(M_USER_ARG));
            }
            if (args_.containsKey(M_DETAIL_EVENT_ARG)) {
                mDetailEvent = ((DetailEvent) args_.getParcelable(M_DETAIL_EVENT_ARG));
            }
            if (args_.containsKey(GROUP_ID_ARG)) {
                groupId = args_.getInt(GROUP_ID_ARG);
            }
            if (args_.containsKey(M_IS_CHECK_ARG)) {
                mIsCheck = args_.getBoolean(M_IS_CHECK_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder< FragmentBuilder_ , LeaderDialog >
    {


        @Override
        public LeaderDialog build() {
            // Always builds the subclass, so the argument and view handling above is applied.
            LeaderDialog_ fragment_ = new LeaderDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LeaderDialog_.FragmentBuilder_ mUserData(UserData mUserData) {
            args.putParcelable(M_USER_DATA_ARG, mUserData);
            return this;
        }

        public LeaderDialog_.FragmentBuilder_ mIdEvent(int mIdEvent) {
            args.putInt(M_ID_EVENT_ARG, mIdEvent);
            return this;
        }

        public LeaderDialog_.FragmentBuilder_ mIsLeader(boolean mIsLeader) {
            args.putBoolean(M_IS_LEADER_ARG, mIsLeader);
            return this;
        }

        public LeaderDialog_.FragmentBuilder_ mUser(User mUser) {
            args.putParcelable(M_USER_ARG, mUser);
            return this;
        }

        public LeaderDialog_.FragmentBuilder_ mDetailEvent(DetailEvent mDetailEvent) {
            args.putParcelable(M_DETAIL_EVENT_ARG, mDetailEvent);
            return this;
        }

        public LeaderDialog_.FragmentBuilder_ groupId(int groupId) {
            args.putInt(GROUP_ID_ARG, groupId);
            return this;
        }

        public LeaderDialog_.FragmentBuilder_ mIsCheck(boolean mIsCheck) {
            args.putBoolean(M_IS_CHECK_ARG, mIsCheck);
            return this;
        }
    }
}
