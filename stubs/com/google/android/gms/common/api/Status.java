// Stand-in for Play services' call status (see GoogleApiClient).
package com.google.android.gms.common.api;

public final class Status {
    /** The call needs a signed-in player. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
