// Stand-in for Play services' API client (not served as a jar): nobody signs in here, so none is
// ever made or connected.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
