package io.github.talvatro.thousandsunnahenglish;

import android.content.Context;
import android.text.Html;

import java.util.Arrays;
import java.util.List;

/**
 * Titles, numbering, formatting and backgrounds of the subjects; the subjects themselves are the
 * entries of R.array.subjects, one title here for each.
 */
final class SubjectData {

  /**
   * Order and count must match R.array.subjects, which has six entries, because titles and
   * subjects are looked up by the same position.
   */
  private static final List<String> TITLES = Arrays.asList(
      "Saying Bismillah before eating",
      "Eating with the right hand",
      "Greeting with Salam",
      "Smiling",
      "Drinking water",
      "Going to sleep"
  );

  private SubjectData() {
  }

  static List<String> getTitles() {
    return TITLES;
  }

  /** Positions count from 0; the numbers shown count from 1. */
  static String formatNumber(int position) {
    // Position 0 shows "1" and position 5 shows "6".
    return String.valueOf(position + 1);
  }

  /** Renders the simple HTML markup of a raw subject into styled text. */
  @SuppressWarnings("deprecation")
  static CharSequence formatContent(Context context, String subject) {
    // The one-argument form is deprecated from Android N on, hence the suppression.
    return Html.fromHtml(subject);
  }

  /**
   * A new array comes back on each call. Rows take these in turn, so position 4 gets the first
   * again.
   */
  static int[] getBackgrounds() {
    return new int[] {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3,
        R.drawable.background_4};
  }

  static int[] getNumberBackgrounds() {
    return new int[] {R.drawable.number_background_1, R.drawable.number_background_2,
        R.drawable.number_background_3, R.drawable.number_background_4};
  }
}
