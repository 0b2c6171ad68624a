/*
 * Stand-in for the Google Mobile Ads SDK (no ad server can be reached here):
 * only the members that this project calls. See README.md.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
