/*
 * Collapses a subject page's title section and shows its show-title button, undoing what
 * ShowTitleClickListener does. The clicked view is ignored: both views are found by id inside the
 * page view held since construction.
 */
package io.github.talvatro.thousandsunnahenglish;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;

final class HideTitleClickListener implements View.OnClickListener {
    final View itemView;

    HideTitleClickListener(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        ConstraintLayout titleContainer = (ConstraintLayout) itemView.findViewById(ViewId.titleContainer);
        // GONE rather than INVISIBLE, so the content takes the freed space.
        titleContainer.setVisibility(View.GONE);
        ImageButton showTitle = (ImageButton) itemView.findViewById(ViewId.showTitle);
        showTitle.setVisibility(View.VISIBLE);
    }
}
