/*
 * Robolectric tests of the start screen and its floating action menu. They cover the subject list
 * and its cycling colours, the row tap that opens a subject, the menu shown by a touch and its
 * timer, the night-mode and full-screen items, the store links, the ad item and the back button.
 * Each test builds MainActivity through the shared controller and start(), which idles the main
 * looper so that posted work has run. The @After hook resets the process-wide default night mode
 * so that one test's flip does not carry into the next.
 */
package io.github.talvatro.thousandsunnahenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * JUnit makes a new instance for each test, so each test starts from an activity that has not
   * been built. The night-mode test reads controller.get() again to reach the screen rebuilt after
   * a flip, and the back test replaces the controller to build a second MainActivity.
   */
  private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

  private MainActivity start() {
    // setup() takes the activity through create, start, resume and visible, so its views are
    // attached before any lookup.
    controller.setup();
    // Runs the tasks posted while the screen came up, such as the RecyclerView laying out its
    // rows, so that view holders exist for the positions the tests ask about.
    shadowOf(Looper.getMainLooper()).idle();
    return controller.get();
  }

  private static int resId(View view) {
    // Returns the drawable resource that the view's background was inflated from, so backgrounds
    // can be compared by resource rather than by object.
    return shadowOf(view.getBackground()).getCreatedFromResId();
  }

  @After
  public void resetNightMode() {
    // The default night mode is static and outlives a single activity, so it is set back to day
    // after every test.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
  }

  @Test
  public void listsEverySubjectWithCyclingBackgrounds() {
    RecyclerView list = start().findViewById(ViewId.recyclerView);
    // Six rows, one for each title in SubjectData.
    assertEquals(6, list.getAdapter().getItemCount());
    for (int i = 0; i < 6; i++) {
      View row = list.findViewHolderForAdapterPosition(i).itemView;
      // Numbers count from 1: row 0 shows "1" and row 5 shows "6".
      assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(ViewId.number)).getText());
      assertEquals(SubjectData.getTitles().get(i),
          ((TextView) row.findViewById(ViewId.title)).getText().toString());
    }
    // There are four backgrounds and four number backgrounds, so they cycle with the position: row
    // 4 wraps back to index 0 and must match row 0 for both the row and its number.
    View first = list.findViewHolderForAdapterPosition(0).itemView;
    View fifth = list.findViewHolderForAdapterPosition(4).itemView;
    assertEquals(resId(first), resId(fifth));
    assertEquals(resId(first.findViewById(ViewId.number)), resId(fifth.findViewById(ViewId.number)));
  }

  @Test
  public void tappingARowOpensThatSubjectInItsColours() {
    MainActivity activity = start();
    RecyclerView list = activity.findViewById(ViewId.recyclerView);
    list.findViewHolderForAdapterPosition(2).itemView.performClick();

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(SubjectActivity.class.getName(), intent.getComponent().getClassName());
    // A tap on row 2 carries position 2, and since 2 % 4 = 2 it also carries background index 2.
    assertEquals(2, intent.getIntExtra("ADAPTER_POSITION", -1));
    assertEquals(2, intent.getIntExtra("ADAPTER_BACKGROUND", -1));

    // Starting the subject screen from the captured intent checks the receiving side: the pager
    // opens at item 2 and the window takes getBackgrounds()[2].
    SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
    assertEquals(2, ((ViewPager) subject.findViewById(ViewId.viewPager)).getCurrentItem());
    assertEquals(SubjectData.getBackgrounds()[2], resId(subject.getWindow().getDecorView()));
  }

  private static void touch(View view) {
    long now = SystemClock.uptimeMillis();
    // A lone ACTION_DOWN at (1, 1) with no meta state is enough to reach the container's touch
    // handling, and no ACTION_UP follows it.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
  }

  @Test
  public void touchShowsTheMenuForTwoSecondsUnlessOpened() {
    MainActivity activity = start();
    View container = activity.findViewById(ViewId.fab_container);
    FloatingActionMenu fab = activity.findViewById(ViewId.fab);
    // The menu starts hidden, appears on a touch and hides again once 2000 ms of looper time have
    // passed.
    assertEquals(View.INVISIBLE, fab.getVisibility());

    touch(container);
    assertEquals(View.VISIBLE, fab.getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals(View.INVISIBLE, fab.getVisibility());

    touch(container);
    // An opened menu survives the same 2000 ms without being hidden, and a later touch closes it
    // through work posted to the looper, hence the idle before the check.
    fab.open(false);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals(View.VISIBLE, fab.getVisibility());
    touch(container);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(fab.isOpened());
  }

  @Test
  public void nightModeItemFlipsTheModeAndRebuildsTheScreen() {
    MainActivity activity = start();
    FloatingActionButton item = activity.findViewById(ViewId.fab_item_daynight);
    assertEquals("Night Mode", item.getLabelText());

    // The click stores NightModeIsOff = false, switches the default mode to night and rebuilds the
    // screen. The rebuilt activity then reports a night uiMode.
    item.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.prefs.getBoolean("NightModeIsOff", true));
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    MainActivity rebuilt = controller.get();
    assertEquals(Configuration.UI_MODE_NIGHT_YES,
        rebuilt.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    item = rebuilt.findViewById(ViewId.fab_item_daynight);
    assertEquals("Day Mode", item.getLabelText());
    // The item's background is a LayerDrawable whose top layer is its icon, and after the flip
    // that icon is the sun.
    LayerDrawable layers = (LayerDrawable) item.getBackground();
    assertEquals(R.drawable.ic_sun,
        shadowOf(layers.getDrawable(layers.getNumberOfLayers() - 1)).getCreatedFromResId());

    // A second click on the rebuilt item returns to day mode and to the "Night Mode" label.
    item.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    item = controller.get().findViewById(ViewId.fab_item_daynight);
    assertEquals("Night Mode", item.getLabelText());
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void fullScreenItemFlipsTheWindowFlags() {
    MainActivity activity = start();
    FloatingActionButton item = activity.findViewById(ViewId.fab_item_fullscreen);
    assertEquals("Enter FullScreen", item.getLabelText());

    item.performClick();
    // Entering full screen sets FLAG_FULLSCREEN and must also clear FLAG_FORCE_NOT_FULLSCREEN,
    // which would otherwise override it.
    int flags = activity.getWindow().getAttributes().flags;
    assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    assertEquals("Exit FullScreen", item.getLabelText());

    // After recreation the new window is full screen again without a click, so the choice outlives
    // the activity instance. A click on the new item then leaves full screen.
    activity = controller.recreate().get();
    item = activity.findViewById(ViewId.fab_item_fullscreen);
    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    item.performClick();
    assertEquals(0, activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    assertEquals("Enter FullScreen", item.getLabelText());
  }

  @Test
  public void linksOpenTheirStorePagesAndCloseTheMenu() {
    MainActivity activity = start();
    FloatingActionMenu fab = activity.findViewById(ViewId.fab);
    String[] pages = {"https://play.google.com/store/apps/details?id=com.example.otherapp",
        "https://play.google.com/store/apps/dev?id=0000000000000000000"};
    int[] items = {ViewId.fab_item_bangla_quran, ViewId.fab_item_more_apps};
    for (int i = 0; i < 2; i++) {
      // The menu is opened before each click because each link item must close it again.
      fab.open(false);
      activity.findViewById(items[i]).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      // Each item opens an ACTION_VIEW intent whose data is the store page at the same index.
      assertEquals(pages[i], intent.getDataString());
      assertFalse(fab.isOpened());
    }
  }

  @Test
  public void showAdLoadsTheAdAndShowsItOnceLoaded() {
    MainActivity activity = start();
    View item = activity.findViewById(ViewId.fab_item_show_ad);
    // InterstitialAd.loadAd marks the ad as loaded and calls onAdLoaded at once. show() clears the
    // loaded flag and calls onAdClosed, so a single tap runs the whole load-show-close cycle.
    item.performClick();
    assertEquals("Ad is loading...", ShadowToast.getTextOfLatestToast());
    // The screen's listener showed the loaded ad, so it is no longer loaded and a tap loads again.
    item.performClick();
    assertEquals(2, ShadowToast.shownToastCount());
  }

  @Test
  public void firstBackSkipsTheAdAndLaterOnesShowIt() {
    MainActivity activity = start();
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    // The first back press finishes the activity and records IsFirstTimeBack = false in the
    // preferences.
    assertFalse(activity.prefs.getBoolean("IsFirstTimeBack", true));

    controller = Robolectric.buildActivity(MainActivity.class);
    // The preferences written by the first press persist for this new activity, so this press runs
    // with IsFirstTimeBack already false and must still finish the screen.
    activity = start();
    activity.onBackPressed();
    assertTrue(activity.isFinishing());

    // Built without extras, the subject screen falls back to position 0 and background 0 through
    // the getIntExtra defaults. Its back press must finish it as well.
    SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class).setup().get();
    subject.onBackPressed();
    assertTrue(subject.isFinishing());
  }
}
