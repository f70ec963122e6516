/*
 * Builds the start screen: after the base activity's setup it turns on the show-ad-on-start flag,
 * inflates the main layout and fills its RecyclerView with a vertical list of subject rows from
 * SubjectAdapter.
 */
package io.github.talvatro.thousandsunnahenglish;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** The start screen: the list of subjects. */
public final class MainActivity extends BaseFabActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setShowAdOnStart(true);
    setContentView(R.layout.activity_main);

    RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewId.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new SubjectAdapter(this));
  }
}
