// Stand-in for the ad SDK's initialisation status (short name y.b_2).
package com.google.android.gms.ads.y;

/**
 * Empty here; the SDK's InitializationStatus maps each adapter to its status.
 */
public final class b_2 {
}
