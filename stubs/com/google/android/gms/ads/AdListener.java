// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it serves no ad,
// so no event reaches a listener.
package com.google.android.gms.ads;

public abstract class AdListener {
}
