package io.github.talvatro.thousandsunnahenglish;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;

/**
 * Reverses HideTitleClickListener by showing the title section and hiding its own button again.
 */
final class ShowTitleClickListener implements View.OnClickListener {
    final View itemView;

    ShowTitleClickListener(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        ConstraintLayout titleContainer = (ConstraintLayout) itemView.findViewById(ViewId.titleContainer);
        // The value 0 is View.VISIBLE. The value 8 is View.GONE, so the show button takes no
        // space.
        titleContainer.setVisibility(0);
        ImageButton showTitle = (ImageButton) itemView.findViewById(ViewId.showTitle);
        showTitle.setVisibility(8);
    }
}
