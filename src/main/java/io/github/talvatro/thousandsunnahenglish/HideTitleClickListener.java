package io.github.talvatro.thousandsunnahenglish;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;

/**
 * Collapses a page's title section and shows the button that brings it back.
 */
final class HideTitleClickListener implements View.OnClickListener {
    final View itemView;

    HideTitleClickListener(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        ConstraintLayout titleContainer = (ConstraintLayout) itemView.findViewById(ViewId.titleContainer);
        // The value 8 is View.GONE, so the content takes the freed space. The value 0 is
        // View.VISIBLE.
        titleContainer.setVisibility(8);
        ImageButton showTitle = (ImageButton) itemView.findViewById(ViewId.showTitle);
        showTitle.setVisibility(0);
    }
}
