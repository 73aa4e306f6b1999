package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public final class AdManager {
    private static AdManager INSTANCE;

    // ---------------------------------------------------------------------------------------

    /**
     * Wraps private constructor singleton access.
     * 
     * @param context Any context.
     * 
     * @return The only instance of AdManager.
     */
    public static AdManager getInstance(Context context) {
        // Lazy and unsynchronized, so it is meant for calls from one thread. Only the application
        // context of the first context passed is kept, so an Activity passed here is not held.
        if (INSTANCE == null) INSTANCE = new AdManager(context);
        return INSTANCE;
    }

    // ---------------------------------------------------------------------------------------

    private final Context context;

    // ---------------------------------------------------------------------------------------

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
        // Initialization starts once, when the singleton is created, before any ad is requested.
        MobileAds.initialize(context, initializationStatus -> {
            // Nothing happens on completion.
        });
    }

    /**
     * Loads an ad into the given view.
     * 
     * @param adView Ad View to load into.
     * 
     * @return The request that was loaded, or null if no ad is shown.
     */
    public final AdRequest attachAd(AdView adView) {
        return showAd(adView, createAdRequest());
    }

    // ---------------------------------------------------------------------------------------

    private AdRequest showAd(AdView adView, AdRequest req) {
        // When the signature matches, ads are suppressed entirely and the view is left untouched.
        if (hasValidSignature()) {
            return null;
        } else if (adView == null || !DeviceUtils.isNetworkConnected(context)) {
            // Without a view or a connection nothing is loaded and the view keeps its current
            // visibility.
            return null;
        }
        // The view is made visible before loading so the ad appears as soon as it arrives.
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(req);
        // The listener is empty and reacts to no ad event.
        adView.setAdListener(new AdListener() {
        });
        return req;
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    // True when this app shares its signature with the "ric.ov.key" package; no ads are shown then.
    public final boolean hasValidSignature() {
        // checkSignatures returns SIGNATURE_MATCH only when both packages are installed and signed
        // alike. If the other package is missing, another result comes back, so this is false.
        return context.getPackageManager().checkSignatures(context.getPackageName(), "ric.ov.key")
                == PackageManager.SIGNATURE_MATCH;
    }
}
