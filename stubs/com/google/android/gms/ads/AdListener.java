// Stand-in for the ad service's listener (com.google.android.gms.ads): the app's own code
// overrides onAdClosed; no ad is ever shown here, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
