/*
 * Stand-in for the Google Mobile Ads SDK (no ad server can be reached here):
 * only the members that this project calls. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
