// Stand-in for Google Mobile Ads, which no registry here serves: the ad events, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdLoaded() {
  }

  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
