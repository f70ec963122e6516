/*
 * Restores a subject page's title section and hides the show-title button again, undoing what
 * HideTitleClickListener does. The clicked view is ignored: both views are found by id inside the
 * page view held since construction.
 */
package io.github.talvatro.thousandsunnahenglish;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;

final class ShowTitleClickListener implements View.OnClickListener {
    final View itemView;

    ShowTitleClickListener(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        ConstraintLayout titleContainer = (ConstraintLayout) itemView.findViewById(ViewId.titleContainer);
        titleContainer.setVisibility(View.VISIBLE);
        ImageButton showTitle = (ImageButton) itemView.findViewById(ViewId.showTitle);
        // GONE rather than INVISIBLE, so the show button takes no space.
        showTitle.setVisibility(View.GONE);
    }
}
