/*
 * Robolectric tests of the subject pager. Each test starts the screen through open(), which mimics
 * a row tap, and then works on the visible page found by page(). The tests cover the shown number,
 * title and formatted content, swiping to the next subject, the share chooser, hiding and showing
 * the title, and a text size that is clamped, saved in the preferences and applied to pages that
 * exist now and pages made later.
 */
package io.github.talvatro.thousandsunnahenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

  /**
   * The raw subject strings, markup included, serve as the expected values for content and
   * sharing.
   */
  private final String[] subjects =
      RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.subjects);

  private SubjectActivity activity;

  private ViewPager pager;

  /** Starts the screen as a tap on the row at this position does. */
  private void open(int position) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)
        .putExtra("ADAPTER_POSITION", position).putExtra("ADAPTER_BACKGROUND", position % 4);
    activity = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
    // Idling lets the pager create and lay out its pages before page() looks for the visible one.
    shadowOf(Looper.getMainLooper()).idle();
    pager = activity.findViewById(ViewId.viewPager);
  }

  /** The page the pager shows: the one that starts where it has scrolled to. */
  private View page() {
    // ViewPager keeps the pages next to the current one as children too, so the child order does
    // not say which page is shown. The visible page is the one whose left edge equals the scroll
    // offset.
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
        return pager.getChildAt(i);
      }
    }
    // This is reached when no page lines up with the scroll offset, for example while a scroll is
    // still settling.
    throw new AssertionError("no page shown");
  }

  private static String text(View page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheTappedSubjectAndSwipesToTheNext() {
    open(1);
    assertEquals("2", text(page(), ViewId.number));
    assertEquals(SubjectData.getTitles().get(1), text(page(), ViewId.title));
    String content = text(page(), ViewId.content);
    // The expected text turns each <br> into a newline and then drops every other tag, so
    // "a<br><b>b</b>" becomes "a\nb".
    assertEquals(subjects[1].replaceAll("<br>", "\n").replaceAll("<[^>]+>", ""), content);
    assertEquals(16f, ((TextView) page().findViewById(ViewId.content)).getTextSize(), 0);

    pager.beginFakeDrag();
    // Dragging left by 70% of the width moves past the halfway point, so the pager settles on the
    // next item: 1 becomes 2, which shows number "3".
    pager.fakeDragBy(-pager.getWidth() * 0.7f);
    pager.endFakeDrag();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    pager.computeScroll(); // the settling scroll's last frame
    assertEquals(2, pager.getCurrentItem());
    assertEquals("3", text(page(), ViewId.number));
  }

  @Test
  public void shareSendsTheTitleAndTheRawSubject() {
    open(3);
    page().findViewById(ViewId.share).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share with your Friends", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertEquals(SubjectData.getTitles().get(3), send.getStringExtra(Intent.EXTRA_SUBJECT));
    // The shared text is the raw subject with its markup, not the formatted content shown on the
    // page.
    assertEquals(subjects[3], send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void hidesAndShowsTheTitle() {
    open(0);
    View page = page();
    page.findViewById(ViewId.hideTitle).performClick();
    assertEquals(View.GONE, page.findViewById(ViewId.titleContainer).getVisibility());
    assertEquals(View.VISIBLE, page.findViewById(ViewId.showTitle).getVisibility());
    page.findViewById(ViewId.showTitle).performClick();
    assertEquals(View.VISIBLE, page.findViewById(ViewId.titleContainer).getVisibility());
    assertEquals(View.GONE, page.findViewById(ViewId.showTitle).getVisibility());
  }

  private SeekBar openTextSizeDialog() {
    // The dialog is opened from the visible page's control. The slider is then taken from the most
    // recently shown dialog.
    page().findViewById(ViewId.controlTextSize).performClick();
    return ShadowDialog.getLatestDialog().findViewById(ViewId.textSizeControlSlider);
  }

  private float contentSize(View page) {
    return ((TextView) page.findViewById(ViewId.content)).getTextSize();
  }

  @Test
  public void textSizeIsSavedAndFollowedByEveryPage() {
    open(0);
    View first = page();
    SeekBar slider = openTextSizeDialog();
    // Moving the slider to 24 resizes the open page and saves 24 under ContentTextSize. A page
    // reached afterwards shows the same size.
    slider.setProgress(24);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(24f, contentSize(first), 0);
    assertEquals(24f, activity.prefs.getFloat("ContentTextSize", 0), 0);
    pager.setCurrentItem(1, false);
    assertEquals(24f, contentSize(page()), 0);

    System.gc(); // the preferences hold their listeners weakly
    slider = openTextSizeDialog();
    // A progress of 5 is raised to 10, so 10 is the lower bound: the slider, the saved value and
    // the already open page all end at 10.
    slider.setProgress(5);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(10, slider.getProgress());
    assertEquals(10f, activity.prefs.getFloat("ContentTextSize", 0), 0);
    assertEquals(10f, contentSize(first), 0);

    // Page 5 is created after the change and still takes the saved size.
    pager.setCurrentItem(5, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(10f, contentSize(page()), 0);
    // A fresh screen reads the saved size back, so its dialog opens with the slider at 10.
    open(0);
    assertEquals(10, openTextSizeDialog().getProgress());
  }
}
