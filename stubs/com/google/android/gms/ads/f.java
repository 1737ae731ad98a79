// Stand-in for the ad SDK's ad size (short name f): f.g is the standard banner.
package com.google.android.gms.ads;

public final class f {
    public static final f g = new f(320, 50);

    final int width;
    final int height;

    /**
     * Package-private here; the SDK's AdSize constructor is public.
     */
    f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
