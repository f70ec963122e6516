package io.github.talvatro.thousandsunnahenglish;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

/** One swipeable page per subject, opened at the row that was tapped and in its colours. */
public final class SubjectActivity extends BaseFabActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subject);

    ViewPager viewPager = (ViewPager) findCachedViewById(ViewId.viewPager);
    viewPager.setAdapter(new SubjectPagerAdapter(this, prefs));
    // With no extra, as when started without a row tap, the pager opens at the first page.
    viewPager.setCurrentItem(getIntent().getIntExtra("ADAPTER_POSITION", 0));
    // The index must lie in 0..3 for the four backgrounds; anything else throws
    // ArrayIndexOutOfBoundsException.
    getWindow().setBackgroundDrawableResource(
        SubjectData.getBackgrounds()[getIntent().getIntExtra("ADAPTER_BACKGROUND", 0)]);
  }
}
