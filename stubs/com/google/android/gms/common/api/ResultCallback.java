// Stand-in for Play services' result call-back (see GoogleApiClient).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
