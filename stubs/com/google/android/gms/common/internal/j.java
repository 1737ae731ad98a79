// Stand-in for the Play services null check of the same short name, which no registry serves.
package com.google.android.gms.common.internal;

public final class j {

    public static <T> T h(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
