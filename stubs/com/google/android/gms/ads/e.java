// Stand-in for the ad SDK's ad request (short name e); no ads are fetched.
package com.google.android.gms.ads;

public final class e {

    /** Builds an ad request. */
    public static final class a {
        /**
         * The request built here carries nothing, while the SDK's AdRequest holds keywords and
         * extras.
         */
        public e d() {
            return new e();
        }
    }
}
