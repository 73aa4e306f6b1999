// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the view shows
// no ad, it only keeps the request that it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    // No ad is served, so no event reaches the listener.
    public void setAdListener(AdListener listener) {
    }
}
