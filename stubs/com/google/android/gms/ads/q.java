// Stand-in for the ad SDK's request configuration (short name q).
package com.google.android.gms.ads;

public final class q {
    private final String contentRating;

    q(String contentRating) {
        this.contentRating = contentRating;
    }

    public a e() {
        return new a(contentRating);
    }

    /** Builds a configuration. */
    public static final class a {
        private String contentRating;

        a(String contentRating) {
            this.contentRating = contentRating;
        }

        /** Sets the maximum ad content rating. */
        public a b(String contentRating) {
            // Any string is kept here, while the SDK ignores values other than its defined
            // ratings.
            this.contentRating = contentRating;
            return this;
        }

        public q a() {
            return new q(contentRating);
        }
    }
}
