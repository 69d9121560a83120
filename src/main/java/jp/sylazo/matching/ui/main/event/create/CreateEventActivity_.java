package jp.sylazo.matching.ui.main.event.create;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
 * Subclass that wires views, clicks and intent extras into CreateEventActivity through
 * AndroidAnnotations.
 */
public final class CreateEventActivity_
    extends CreateEventActivity
    implements HasViews, OnViewChangedListener
{

    public static final String M_GROUP_ID_EXTRA = "mGroupId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ must reach this activity's notifier, so it is swapped
        // in around super.onCreate and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the fields and then calls
        // initViews.
        setContentView(R.layout.activity_create_event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so views are bound whichever variant
        // is used.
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

    public static CreateEventActivity_ .IntentBuilder_ intent(Context context) {
        return new CreateEventActivity_ .IntentBuilder_(context);
    }

    public static CreateEventActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CreateEventActivity_ .IntentBuilder_(fragment);
    }

    public static CreateEventActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CreateEventActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, and each listener below is
        // attached only if its view was found.
        mTvNoData = ((TextView) hasViews.findViewById(R.id.mTvNoData));
        mOverlay = hasViews.findViewById(R.id.mOverlay);
        mRlLimitUser = ((RelativeLayout) hasViews.findViewById(R.id.mRlLimitUser));
        mImgCover1 = ((ImageView) hasViews.findViewById(R.id.mImgCover1));
        mImgCover2 = ((ImageView) hasViews.findViewById(R.id.mImgCover2));
        mImgCover3 = ((ImageView) hasViews.findViewById(R.id.mImgCover3));
        mEdtNameEvent = ((EditText) hasViews.findViewById(R.id.mEdtNameEvent));
        mTvAddress = ((TextView) hasViews.findViewById(R.id.mTvAddress));
        mTvLimitUserApply = ((TextView) hasViews.findViewById(R.id.mTvLimitUserApply));
        mRvPRPoint = ((RecyclerView) hasViews.findViewById(R.id.mRvPRPoint));
        mLnDateStart = ((LinearLayout) hasViews.findViewById(R.id.mLnDateStart));
        mLnTimeStart = ((LinearLayout) hasViews.findViewById(R.id.mLnTimeStart));
        mLnDateFinish = ((LinearLayout) hasViews.findViewById(R.id.mLnDateFinish));
        mLnTimeFinish = ((LinearLayout) hasViews.findViewById(R.id.mLnTimeFinish));
        mTvDateStart = ((TextView) hasViews.findViewById(R.id.mTvDateStart));
        mTvTimeStart = ((TextView) hasViews.findViewById(R.id.mTvTimeStart));
        mTvDateFinish = ((TextView) hasViews.findViewById(R.id.mTvDateFinish));
        mTvTimeFinish = ((TextView) hasViews.findViewById(R.id.mTvTimeFinish));
        mTvShowDateTime = ((TextView) hasViews.findViewById(R.id.mTvShowDateTime));
        mTvScreenTitle = ((TextView) hasViews.findViewById(R.id.mTvScreenTitle));
        mTvCategoryEvent = ((TextView) hasViews.findViewById(R.id.mTvCategoryEvent));
        mMain = ((RelativeLayout) hasViews.findViewById(R.id.mMain));
        mCheckboxEvent = ((CheckBox) hasViews.findViewById(R.id.mCheckboxEvent));
        View view_mRlCategoryEvent = hasViews.findViewById(R.id.mRlCategoryEvent);
        View view_mRlAddPRPoint = hasViews.findViewById(R.id.mRlAddPRPoint);
        View view_mLnCreateEvent = hasViews.findViewById(R.id.mLnCreateEvent);
        View view_mRlAddress = hasViews.findViewById(R.id.mRlAddress);
        View view_mBtnBack = hasViews.findViewById(R.id.mBtnBack);
        // Six different views share onClickPopup, so that handler must tell them apart by the view
        // it receives.
        if (mRlLimitUser!= null) {
            mRlLimitUser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_.this.onClickPopup(view);
                }

            }
            );
        }
        if (view_mRlCategoryEvent != null) {
            view_mRlCategoryEvent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_.this.onClickPopup(view);
                }

            }
            );
        }
        if (view_mRlAddPRPoint != null) {
            view_mRlAddPRPoint .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_.this.onClickPopup(view);
                }

            }
            );
        }
        if (view_mLnCreateEvent != null) {
            view_mLnCreateEvent .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_.this.onClickPopup(view);
                }

            }
            );
        }
        if (view_mRlAddress != null) {
            view_mRlAddress .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_.this.onClickPopup(view);
                }

            }
            );
        }
        if (view_mBtnBack != null) {
            view_mBtnBack .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_.this.onClickPopup(view);
                }

            }
            );
        }
        if (mImgCover1 != null) {
            mImgCover1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The cast holds because only the three ImageView covers get this listener.
                    CreateEventActivity_ .this.onClickCover(((ImageView) view));
                }

            }
            );
        }
        if (mImgCover2 != null) {
            mImgCover2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_ .this.onClickCover(((ImageView) view));
                }

            }
            );
        }
        if (mImgCover3 != null) {
            mImgCover3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_ .this.onClickCover(((ImageView) view));
                }

            }
            );
        }
        if (mLnDateStart != null) {
            mLnDateStart .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_ .this.onClickTime(view);
                }

            }
            );
        }
        if (mLnTimeStart != null) {
            mLnTimeStart .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_ .this.onClickTime(view);
                }

            }
            );
        }
        if (mLnDateFinish != null) {
            mLnDateFinish .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_ .this.onClickTime(view);
                }

            }
            );
        }
        if (mLnTimeFinish != null) {
            mLnTimeFinish .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateEventActivity_ .this.onClickTime(view);
                }

            }
            );
        }
        if (mCheckboxEvent != null) {
            mCheckboxEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    CreateEventActivity_ .this.checkCheckBoxEvent();
                }

            }
            );
        }
        // initViews runs only after every field is bound and every listener attached.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // mGroupId keeps its default when there are no extras or the key is absent.
        if (extras_!= null) {
            if (extras_.containsKey("mGroupId")) {
                mGroupId = extras_.getInt("mGroupId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads the extras, so mGroupId follows the newest intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 100 and 103 are handled; any other result is ignored.
        switch (requestCode) {
            default:
                break;
            case 100:
                onResultFromGallery(data);
                break;
            case 103:
                onResult(data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateEventActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateEventActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CreateEventActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CreateEventActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority over a platform fragment, which takes priority
            // over the context, so the result returns to whichever started it.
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
                        // A non-activity context cannot get a result, so it just starts the
                        // activity and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CreateEventActivity_ .IntentBuilder_ mGroupId(int mGroupId) {
            // The key must match the "mGroupId" read in injectExtras_.
            return super.extra("mGroupId", mGroupId);
        }

    }

}
