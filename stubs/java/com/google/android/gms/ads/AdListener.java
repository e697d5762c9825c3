// Stand-in for the ad service's listener (an outside ad service, not rebuilt).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
