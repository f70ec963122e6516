// Stand-in for Google Mobile Ads, which no registry here serves: a banner view that shows only its
// own background, since there is no ad server to load from.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * This loads nothing, unlike the real SDK, which fetches a banner.
   */
  public void loadAd(AdRequest request) {
  }
}
