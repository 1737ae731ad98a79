// Stand-in for the ad SDK's initialisation listener (short name y.c_2).
package com.google.android.gms.ads.y;

public interface c_2 {
    void a(b_2 initializationStatus);
}
