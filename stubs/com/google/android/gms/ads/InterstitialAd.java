// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server: a load
// succeeds at once, and showing a loaded ad has nothing to display, so it closes straight away.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

  private AdListener listener = new AdListener() { };

  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    // The load succeeds within this call, unlike the real SDK, which calls onAdLoaded later.
    loaded = true;
    listener.onAdLoaded();
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (loaded) {
      loaded = false;
      listener.onAdClosed();
    }
  }
}
