/*
 * Flattens a list of sections into one RecyclerView list. A position is located by walking the
 * sections in order and subtracting each one's row count until the position falls inside a
 * section. The view type then encodes that section's index and a header flag, which
 * onCreateViewHolder decodes to pick the layout and the holder factory.
 */
package section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter showing its sections one after another. The view type of a row is its
 * section's index times two, plus one for a header row.
 */
public final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> sections = new ArrayList<>();

    /**
     * Adding a section does not notify the RecyclerView.
     */
    public final void addSection(Section section) {
        sections.add(section);
    }

    private int rowCount(Section section) {
        return section.getItemCount() + (section.hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) count += rowCount(section);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int rows = rowCount(section);
            if (position < rows) {
                // Take sections A (header, 2 items) and B (no header, 3 items). Position 0 gets
                // type 1. Position 4 is past A's 3 rows, becomes 1 in B, and gets type 2.
                return i * 2 + (section.hasHeader() && position == 0 ? 1 : 0);
            }
            position -= rows;
        }
        // Positions at or past the total row count fall through every section.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type divided by 2 gives back the section index, and an odd type marks the header row.
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 1;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.config.headerLayout : section.config.itemLayout, parent, false);
        return header ? section.createHeaderViewHolder(view) : section.createItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections) {
            int rows = rowCount(section);
            if (position < rows) {
                if (section.hasHeader()) {
                    if (position == 0) {
                        section.bindHeader(holder);
                        return;
                    }
                    // Steps past the header so the section sees item positions from 0.
                    position--;
                }
                section.onBindViewHolder(holder, position);
                return;
            }
            position -= rows;
        }
    }
}
