// Stand-in for Google Maps' SupportMapFragment (needs Google's host app): a support Fragment showing the plain view of
// a GoogleMap; getMapAsync calls back on the main thread once the view is there.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap = new GoogleMap(inflater.getContext());
        for (OnMapReadyCallback callback : mPending) {
            post(callback);
        }
        mPending.clear();
        return mMap.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mPending.add(callback);
        } else {
            post(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        final GoogleMap map = mMap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
