// Stand-in for Google Maps' BitmapDescriptor: a marker's icon, an image resource or a coloured pin of a hue.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class BitmapDescriptor {

    private final int mResId;
    private final float mHue;

    BitmapDescriptor(int resId, float hue) {
        mResId = resId;
        mHue = hue;
    }

    /**
     * The icon as the plain map view draws it.
     */
    public Drawable getDrawable(Context context) {
        if (mResId != 0) {
            return ContextCompat.getDrawable(context, mResId);
        }
        // This is a filled square of the hue, not the pin shape that Google Maps draws.
        return new ColorDrawable(Color.HSVToColor(new float[]{mHue, 1f, 1f}));
    }
}
