// Stand-in for the ad SDK's ad listener (short name c_2).
package com.google.android.gms.ads;

/**
 * An interface here; the SDK's AdListener is an abstract class.
 */
public interface c_2 {
    /** Called when the ad is closed. */
    void f();
}
