/*
 * Builds one pager page per entry of the subjects string array, filling in its number, title,
 * formatted content and a repeating background from SubjectData, and wiring its share, hide-title,
 * show-title and text-size buttons. The content text size is stored in shared preferences under
 * ContentTextSize, with a default of 16. One dialog slider, shared by all pages, writes that
 * value, and each page registers a preference listener that resizes its own content when the value
 * changes. instantiateItem returns the page view itself as its key, so isViewFromObject compares
 * with equals and destroyItem casts the key back to a View.
 */
package io.github.talvatro.thousandsunnahenglish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

public final class SubjectPagerAdapter extends PagerAdapter {
    private final Context context;
    private final SharedPreferences prefs;
    private final LayoutInflater inflater;
    private final String[] subjects;
    private final AppCompatDialog textSizeControl;
    /**
     * This field is public and is overwritten on every instantiateItem call, so it holds only the
     * listener of the most recently built page.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public SubjectPagerAdapter(Context context, SharedPreferences prefs) {
        // Params
        this.context = context;
        this.prefs = prefs;

        // UI
        inflater = LayoutInflater.from(this.context);
        // The array length sets the page count. Each index is also used to look up a title in
        // SubjectData, so that list needs at least as many entries as there are subjects.
        subjects = this.context.getResources().getStringArray(R.array.subjects);

        // Content text size control
        textSizeControl = new AppCompatDialog(this.context);
        textSizeControl.setContentView(R.layout.text_size_control);
        SeekBar bar = (AppCompatSeekBar) textSizeControl.findViewById(ViewId.textSizeControlSlider);
        // Starts the slider at the stored size, truncated to an int, so a stored 16.0 gives
        // progress 16.
        bar.setProgress((int) this.prefs.getFloat("ContentTextSize", 16));
    }

    @Override
    public int getCount() {
        return subjects.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and added to the container only at the end, once every view is
        // filled and wired.
        final View itemView = inflater.inflate(R.layout.subject, null, false);

        // Set number
        AppCompatTextView numberView = (AppCompatTextView) itemView.findViewById(ViewId.number);
        numberView.setText(SubjectData.formatNumber(position));

        // Set title
        AppCompatTextView titleView = (AppCompatTextView) itemView.findViewById(ViewId.title);
        titleView.setText(SubjectData.getTitles().get(position));

        // Set content
        AppCompatTextView contentView = (AppCompatTextView) itemView.findViewById(ViewId.content);
        contentView.setText(SubjectData.formatContent(context, subjects[position]));
        contentView.setTextSize(prefs.getFloat("ContentTextSize", 16));

        // Set different backgrounds, repeating them when there are more pages than backgrounds
        int pos = position;
        // Works like position modulo the background count: with three backgrounds, page 7 becomes
        // 7 - 3 - 3 = 1. The same index picks the number background, so that array needs at least
        // as many entries.
        while (pos >= SubjectData.getBackgrounds().length) {
            pos -= SubjectData.getBackgrounds().length;
        }
        ConstraintLayout titleContainer = (ConstraintLayout) itemView.findViewById(ViewId.titleContainer);
        titleContainer.setBackgroundResource(SubjectData.getBackgrounds()[pos]);
        numberView.setBackgroundResource(SubjectData.getNumberBackgrounds()[pos]);

        // Share title and subject text with friends
        AppCompatImageButton share = (AppCompatImageButton) itemView.findViewById(ViewId.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, SubjectData.getTitles().get(position));
                // Shares the raw string from the subjects array, not the formatted text shown on
                // the page.
                share.putExtra(Intent.EXTRA_TEXT, getSubjects()[position]);
                share.setType("text/plain");
                getContext().startActivity(Intent.createChooser(share, "Share with your Friends"));
            }
        });

        // Hide title section
        ImageButton hideTitle = (ImageButton) itemView.findViewById(ViewId.hideTitle);
        hideTitle.setOnClickListener(new HideTitleClickListener(itemView));

        // Show title section
        ImageButton showTitle = (ImageButton) itemView.findViewById(ViewId.showTitle);
        showTitle.setOnClickListener(new ShowTitleClickListener(itemView));

        // Update Content Text Size When It Changes
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                if (!"ContentTextSize".equals(key)) {
                    return;
                }
                // Reads the size from the adapter's own preferences, with the same default of 16
                // used when the page was built.
                contentView.setTextSize(getPrefs().getFloat("ContentTextSize", 16));
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        // The preferences hold listeners weakly, so the page holds its own to keep it alive.
        itemView.setTag(prefsListener);

        // Control - Text size
        final ImageButton controlTextSize = (ImageButton) itemView.findViewById(ViewId.controlTextSize);
        // The dialog and its slider are shared by every page. Each click therefore replaces the
        // slider listener with one bound to this page's contentView before showing the dialog, so
        // the page that opened it last is the one the slider drives directly.
        controlTextSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((AppCompatSeekBar) getTextSizeControl().findViewById(ViewId.textSizeControlSlider)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar slider, int fontSize, boolean fromUser) {
                        // Progress below 10 is clamped. Dragging to 4 sets the slider back to 10,
                        // which fires this method again with 10, and a size of 10 is applied and
                        // stored either way.
                        if (fontSize < 10) {
                            if (slider != null) {
                                slider.setProgress(10);
                            }
                            fontSize = 10;
                        }
                        contentView.setTextSize(fontSize);
                        // Writing the preference also notifies the listeners registered by the
                        // other built pages, so their content resizes too. apply() saves in the
                        // background without blocking.
                        SubjectPagerAdapter.this.getPrefs().edit().putFloat("ContentTextSize", fontSize).apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar slider) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar slider) {
                    }
                });
                getTextSizeControl().show();
            }
        });

        // Set Page Content
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view that instantiateItem added and returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public final Context getContext() {
        return this.context;
    }

    public final SharedPreferences getPrefs() {
        return this.prefs;
    }

    public final String[] getSubjects() {
        return this.subjects;
    }

    public final AppCompatDialog getTextSizeControl() {
        return this.textSizeControl;
    }
}
