/*
 * Base for one block of SectionAdapter rows. Subclasses supply the item count, the item holders
 * and item binding. The header holder defaults to a plain holder, and header binding defaults to
 * doing nothing.
 */
package section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One part of a SectionAdapter's list: an optional header row followed by its item rows.
 */
public abstract class Section {
    public final SectionConfig config;

    public Section(SectionConfig config) {
        this.config = config;
    }

    public final boolean hasHeader() {
        return config.headerLayout != 0;
    }

    public abstract int getItemCount();

    public abstract RecyclerView.ViewHolder createItemViewHolder(View view);

    /**
     * position counts item rows only, from 0; SectionAdapter has already taken off earlier
     * sections and the header.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void bindHeader(RecyclerView.ViewHolder viewHolder) {
    }
}
