/*
 * Abstract activity base that adds a floating action menu with day/night, full-screen, ad and
 * store-link items, a bottom banner, two interstitial ads and a settings store that subclasses
 * share. onCreate opens the "settings" preferences and applies the stored night mode. onPostCreate
 * runs after the subclass has set its content view: it syncs the menu item labels and window flags
 * with the preferences, wires the auto-hiding touch behaviour and then calls setupAds. All view
 * lookups go through findCachedViewById, so each id is resolved once per activity instance. The
 * back-press interstitial is preloaded only if a subclass calls setShowAdOnStart(true) before
 * onPostCreate.
 */
package io.github.talvatro.thousandsunnahenglish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public abstract class BaseFabActivity extends AppCompatActivity {

  /**
   * Opened in onCreate and null before that, so any reader must run after onCreate. The keys used
   * here are NightModeIsOff, FullScreenIsOff and IsFirstTimeBack, and each read defaults to true
   * when the key is absent.
   */
  public SharedPreferences prefs;

  /**
   * Its close handler finishes the activity. It is assigned in setupAds, so onBackPressed depends
   * on onPostCreate having run.
   */
  private InterstitialAd onBackInterstitialAd;

  /**
   * Stays true while a delayed hide is pending, so repeated touches inside the two-second window
   * schedule a single hide runnable.
   */
  private boolean fabHintShowing;

  /**
   * Read once, in setupAds. If it is false, the back interstitial is never loaded here, isLoaded
   * stays false and back presses take the normal path.
   */
  private boolean showAdOnStart;

  /**
   * The on-demand interstitial is not loaded here. The show-ad item requests a load, and the
   * listener displays the ad as soon as that load finishes.
   */
  private void setupAds() {
    MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

    AdView bottomAdView = (AdView) findCachedViewById(ViewId.bottomAdView);
    bottomAdView.loadAd(new AdRequest.Builder().build());

    InterstitialAd showAdInterstitial = new InterstitialAd(this);
    showAdInterstitial.setAdUnitId("YOUR_SHOW_AD_UNIT_ID");
    showAdInterstitial.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        // Code 2 gets the connection message and code 3 the no-ads message; any other failure code
        // shows nothing.
        if (errorCode == 2) {
          Toast.makeText(getApplicationContext(), "Please check your Internet Connection.",
              Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3) {
          Toast.makeText(getApplicationContext(),
              "Currently there is no Ads available.\nPlease try again some time later.",
              Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onAdLoaded() {
        // The ad is shown from onAdLoaded, so every completed load displays it at once and nothing
        // else calls show.
        showAdInterstitial.show();
      }
    });

    FloatingActionButton fabItemShowAd =
        (FloatingActionButton) findCachedViewById(ViewId.fab_item_show_ad);
    fabItemShowAd.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            // A load is requested only when no ad is held; the ad is displayed from onAdLoaded,
            // not from this click.
            if (!showAdInterstitial.isLoaded()) {
              Toast.makeText(BaseFabActivity.this, "Ad is loading...", Toast.LENGTH_SHORT).show();
              showAdInterstitial.loadAd(new AdRequest.Builder().build());
            }
          }
        });

    onBackInterstitialAd = new InterstitialAd(this);
    onBackInterstitialAd.setAdUnitId("YOUR_ON_BACK_AD_UNIT_ID");
    onBackInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
        // Closing the ad completes the back navigation that onBackPressed replaced with showing
        // the ad.
        BaseFabActivity.this.finish();
      }
    });
    if (showAdOnStart) {
      onBackInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
  }

  /**
   * The label and icon offer the mode a tap would switch to. While night mode is off, which is the
   * default, the item reads Night Mode with a moon icon.
   */
  private void updateNightModeButton() {
    if (prefs.getBoolean("NightModeIsOff", true)) {
      FloatingActionButton fabItemDayNight =
          (FloatingActionButton) findCachedViewById(ViewId.fab_item_daynight);
      fabItemDayNight.setLabelText("Night Mode");
      fabItemDayNight.setImageResource(R.drawable.ic_moon);
    } else {
      FloatingActionButton fabItemDayNight =
          (FloatingActionButton) findCachedViewById(ViewId.fab_item_daynight);
      fabItemDayNight.setLabelText("Day Mode");
      fabItemDayNight.setImageResource(R.drawable.ic_sun);
    }
  }

  /**
   * Each branch sets one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and clears the other, so
   * the two flags never stay set together. The item is then labelled with the opposite action.
   */
  private void updateFullScreenButton() {
    if (prefs.getBoolean("FullScreenIsOff", true)) {

      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

      FloatingActionButton fabItemFullScreen =
          (FloatingActionButton) findCachedViewById(ViewId.fab_item_fullscreen);
      fabItemFullScreen.setLabelText("Enter FullScreen");
      fabItemFullScreen.setImageResource(R.drawable.ic_enter_fullscreen);
    } else {

      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

      FloatingActionButton fabItemFullScreen =
          (FloatingActionButton) findCachedViewById(ViewId.fab_item_fullscreen);
      fabItemFullScreen.setLabelText("Exit FullScreen");
      fabItemFullScreen.setImageResource(R.drawable.ic_exit_fullscreen);
    }
  }

  /**
   * Sets the process-wide AppCompat default, so it affects views created afterwards; that is why
   * onClickDayNightFab recreates the activity.
   */
  private void applyNightMode() {
    if (prefs.getBoolean("NightModeIsOff", true)) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    } else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
  }

  /**
   * Must be called before onPostCreate, because setupAds reads the flag only once.
   */
  protected final void setShowAdOnStart(boolean showAdOnStart) {
    this.showAdOnStart = showAdOnStart;
  }

  /**
   * Created lazily and tied to this instance, so a recreated activity starts with an empty cache.
   */
  private HashMap<Integer, View> findViewCache;

  /**
   * For example, the first call with ViewId.fab runs findViewById and stores the result, and later
   * calls return the stored view. A null result is stored too, but get then returns null, so the
   * lookup is repeated on the next call.
   */
  public View findCachedViewById(int id) {
    if (this.findViewCache == null) {
      this.findViewCache = new HashMap<>();
    }
    View view = findViewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      findViewCache.put(id, view);
    }
    return view;
  }

  public final SharedPreferences getPrefs() {
    return prefs;
  }

  // The back interstitial is skipped on the very first back press.
  @Override
  public void onBackPressed() {
    // The flag is saved in the preferences, so "first" means the first back press recorded in
    // these settings, not the first per activity. Later presses show the ad if it is loaded and
    // otherwise go back normally.
    boolean isFirstTime = prefs.getBoolean("IsFirstTimeBack", true);
    if (onBackInterstitialAd.isLoaded() && !isFirstTime) {
      // Back is not forwarded here; the activity finishes from onAdClosed instead.
      onBackInterstitialAd.show();
    } else if (isFirstTime) {
      prefs.edit().putBoolean("IsFirstTimeBack", false).apply();
      super.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  public final void onClickBanglaQuran(View view) {
    startActivity(new Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp")
    ));
    ((FloatingActionMenu) findCachedViewById(ViewId.fab)).close(true);
  }

  public final void onClickDayNightFab(View view) {
    // Flips the stored flag. With no stored value, the default true makes the first tap store
    // false, which turns night mode on.
    prefs.edit().putBoolean("NightModeIsOff", !prefs.getBoolean("NightModeIsOff", true)).apply();
    applyNightMode();
    ((FloatingActionMenu) findCachedViewById(ViewId.fab)).close(true);
    // Recreating rebuilds the views under the new mode, and onPostCreate then relabels the item.
    recreate();
  }

  public final void onClickFullScreenFab(View view) {
    // No recreate is needed here, because updateFullScreenButton changes the window flags
    // directly.
    prefs.edit().putBoolean("FullScreenIsOff", !prefs.getBoolean("FullScreenIsOff", true))
        .apply();
    updateFullScreenButton();
    ((FloatingActionMenu) findCachedViewById(ViewId.fab)).close(true);
  }

  public final void onClickMoreAppsFab(View view) {
    startActivity(new Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
    ));
    ((FloatingActionMenu) findCachedViewById(ViewId.fab)).close(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(R.style.AppTheme);

    // Must come before applyNightMode, which reads these preferences.
    prefs = getSharedPreferences("settings", MODE_PRIVATE);

    this.applyNightMode();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    this.updateNightModeButton();
    this.updateFullScreenButton();

    FloatingActionMenu fab = (FloatingActionMenu) findCachedViewById(ViewId.fab);
    // Outside touches do not close the menu through the library; the container listener below
    // closes it instead.
    fab.setClosedOnTouchOutside(false);

    // A touch shows the menu; it hides again after two seconds unless it was opened.
    FrameLayout fabContainer = (FrameLayout) findCachedViewById(ViewId.fab_container);
    fabContainer.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public final boolean onTouch(View v, MotionEvent event) {
            FloatingActionMenu fab = (FloatingActionMenu) findCachedViewById(ViewId.fab);
            fab.setVisibility(View.VISIBLE);

            // For example, a touch at 0 s schedules a hide at 2 s, and touches at 0.5 s and 1 s
            // schedule nothing more. At 2 s the menu hides unless it is open, and the flag resets.
            if (!fabHintShowing) {
              fabHintShowing = true;
              fab.postDelayed(
                  new Runnable() {
                    @Override
                    public final void run() {
                      if (!fab.isOpened()) {
                        fab.setVisibility(View.INVISIBLE);
                      }
                      fabHintShowing = false;
                    }
                  },
                  2000L
              );
            }

            // Any touch on the container closes an open menu, which stands in for the disabled
            // close-on-outside-touch.
            if (fab.isOpened()) {
              fab.close(true);
            }

            // Returning false leaves the event unconsumed, so the container's own touch handling
            // still runs.
            return false;
          }
        }
    );

    // Runs last; setupAds looks up the banner and menu item views in the laid-out content.
    this.setupAds();
  }
}
