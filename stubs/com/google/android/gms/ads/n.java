// Stand-in for the ad SDK's entry point (short name n): keeps the configuration, and
// initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.y.b_2;
import com.google.android.gms.ads.y.c_2;

public final class n {
    private static q configuration = new q(null);

    public static q a() {
        return configuration;
    }

    public static void c(q configuration) {
        n.configuration = configuration;
    }

    public static void b(Context context, c_2 listener) {
        // The context is ignored here, while the SDK initialises with it.
        listener.a(new b_2());
    }
}
