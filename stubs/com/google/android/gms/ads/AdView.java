// Stand-in for the ad library's banner view, which no registry here serves: an empty view that
// the ad container can hold. It shows no ad and calls no ad service.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Empty, unlike the library, which fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
