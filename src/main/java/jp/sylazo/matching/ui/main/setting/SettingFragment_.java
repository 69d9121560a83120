package jp.sylazo.matching.ui.main.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.sylazo.matching.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SettingFragment that binds views and click handlers after the view is created.
 * Create it through builder() so the binding runs.
 */
public final class SettingFragment_ extends SettingFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ must attach to this fragment's notifier, so it is
        // swapped in before init_ and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and the fragment_setting layout is
        // inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the cached view and mMainContainer lets the destroyed hierarchy be collected
        // while the fragment instance lives on.
        super.onDestroyView();
        contentView_ = null;
        mMainContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bindings in onViewChanged run only after super.onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingFragment_.FragmentBuilder_ builder() {
        return new SettingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when the layout lacks that id, so every listener assignment
        // below is guarded.
        mMainContainer = hasViews.findViewById(R.id.mMainContainer);
        View view_mRlProfile = hasViews.findViewById(R.id.mRlProfile);
        View view_mRlNotification = hasViews.findViewById(R.id.mRlNotification);
        View view_mRlSelectRoom = hasViews.findViewById(R.id.mRlSelectRoom);
        View view_mRlSelectBought = hasViews.findViewById(R.id.mRlSelectBought);
        View view_mRlSignOut = hasViews.findViewById(R.id.mRlSignOut);
        // All five rows share the single onClick handler, which has to tell them apart by view id.
        if (view_mRlProfile != null) {
            view_mRlProfile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_mRlNotification != null) {
            view_mRlNotification.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_mRlSelectRoom != null) {
            view_mRlSelectRoom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_mRlSelectBought != null) {
            view_mRlSelectBought.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.onClick(view);
                }

            }
            );
        }
        if (view_mRlSignOut != null) {
            view_mRlSignOut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingFragment_.this.onClick(view);
                }

            }
            );
        }
        // initViews runs last, so it can rely on mMainContainer and the click listeners being set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingFragment_.FragmentBuilder_, SettingFragment>
    {


        @Override
        public SettingFragment build() {
            // The arguments collected by the builder are attached before the fragment is returned.
            SettingFragment_ fragment_ = new SettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
