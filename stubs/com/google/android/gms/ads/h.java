// Stand-in for the ad SDK's banner view (short name h): a plain grey box of the ad's size; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class h extends View {
    public h(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Any number of calls is accepted here, while the SDK's AdView throws once an ad size is
     * already set.
     */
    public void setAdSize(f size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
        // the stand-in fetches nothing, so the unit id is not needed
    }

    /** Loads an ad: the stand-in has nothing to fetch. */
    public void b(e request) {
    }
}
