/*
 * Stand-in for the Google Mobile Ads SDK (no ad server can be reached here):
 * a banner view that shows nothing. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View here; the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}
