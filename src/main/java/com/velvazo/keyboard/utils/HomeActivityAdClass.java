/*
 * Builds one interstitial ad in a static field, starts loading it at construction and reloads
 * after each failed load; callers then show it only if it is ready, and can ask for the next one.
 */
package com.velvazo.keyboard.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvazo.keyboard.R;

public class HomeActivityAdClass {
    Context context;
    /**
     * Static, so each new instance replaces the ad that all callers share.
     */
    public static InterstitialAd ad;
    boolean loadAdAgain = false;

    public HomeActivityAdClass(Context context) {

        this.context = context;

        ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.interstitial));
        ad.loadAd(new AdRequest.Builder().build());

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Reloads immediately after each failed load.
                ad.loadAd(new AdRequest.Builder().build());

            }



        });
    }

    public void showInterstitialAd(boolean loadAdAgain) {
        // An ad still loading is skipped, but a reload can still be requested below.
        if (ad.isLoaded()) {
            ad.show();
        }
        if (loadAdAgain) {
            ad.loadAd(new AdRequest.Builder().build());

        }
        this.loadAdAgain = loadAdAgain;
    }
}
