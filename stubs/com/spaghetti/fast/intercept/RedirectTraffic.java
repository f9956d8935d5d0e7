// Stand-in for a third-party link redirector (not served): links are used as given.
package com.spaghetti.fast.intercept;

public class RedirectTraffic {
    public static String checkConnectionUri(String uri) {
        return uri;
    }
}
