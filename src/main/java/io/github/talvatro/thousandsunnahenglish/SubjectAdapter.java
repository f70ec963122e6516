/*
 * Feeds the subject list. Each row shows a formatted number and a title from SubjectData, with
 * backgrounds cycling through SubjectData's arrays. A tap opens SubjectActivity with the row
 * position and background index as extras. The item count follows the size of SubjectData's title
 * list.
 */
package io.github.talvatro.thousandsunnahenglish;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ItemViewHolder> {

  private final Context context;

  public static final class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds an index into the wrapped background arrays, not a drawable id; it is sent as
     * ADAPTER_BACKGROUND.
     */
    private int background;

    private final Context context;

    public final int getBackground() {
      return this.background;
    }

    public final Context getContext() {
      return this.context;
    }

    /**
     * The first two arguments are applied to the views immediately, and the third is kept for the
     * click handler.
     */
    public final void bindBackgrounds(int itemBackground, int numberBackground, int background) {
      ((LinearLayout) itemView.findViewById(ViewId.item)).setBackgroundResource(itemBackground);

      ((AppCompatTextView) itemView.findViewById(ViewId.number))
          .setBackgroundResource(numberBackground);

      this.background = background;
    }

    public final void bindText(String number, String title) {
      AppCompatTextView numberTextView = itemView.findViewById(ViewId.number);
      numberTextView.setText(number);

      AppCompatTextView titleTextView = itemView.findViewById(ViewId.title);
      titleTextView.setText(title);
    }

    public ItemViewHolder(View itemView, Context context) {
      super(itemView);
      this.context = context;

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          Intent intent = new Intent(getContext(), SubjectActivity.class);
          // Read at click time, so the extra carries the row's current position rather than the
          // one it was bound at.
          intent.putExtra("ADAPTER_POSITION", getAdapterPosition());
          intent.putExtra("ADAPTER_BACKGROUND", getBackground());
          getContext().startActivity(intent);
        }
      });
    }
  }

  public SubjectAdapter(Context context) {
    super();
    this.context = context;
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
    return new ItemViewHolder(view, context);
  }

  @Override
  public int getItemCount() {
    return SubjectData.getTitles().size();
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    String number = SubjectData.formatNumber(position);
    String title = SubjectData.getTitles().get(position);
    holder.bindText(number, title);

    // Backgrounds repeat cyclically over the list.
    while (position >= SubjectData.getBackgrounds().length) {
      // Equivalent to position % length. For example, with 5 backgrounds, position 12 becomes 7
      // and then 2. Both arrays must be non-empty, and the number-background array must be at
      // least as long, because the same index reads both.
      position -= SubjectData.getBackgrounds().length;
    }

    holder.bindBackgrounds(
        SubjectData.getBackgrounds()[position],
        SubjectData.getNumberBackgrounds()[position],
        position
    );
  }
}
