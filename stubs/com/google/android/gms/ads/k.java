// Stand-in for the ad SDK's interstitial ad (short name k): loads at once, and showing it
// counts as the user closing it at once; nothing is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class k {
    private c_2 listener;
    private boolean loaded;

    public k(Context context) {
    }

    public void f(String adUnitId) {
        // the stand-in fetches nothing, so the unit id is not needed
    }

    public void d(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void c(e request) {
        loaded = true;
    }

    /** @return whether an ad is loaded and not yet shown */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad, which is then closed. */
    public void i() {
        loaded = false;
        // The listener fires here even when nothing was loaded; the SDK shows and closes nothing
        // then.
        if (listener != null) {
            listener.f();
        }
    }
}
