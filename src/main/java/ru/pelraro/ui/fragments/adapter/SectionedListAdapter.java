/*
 * Joins several child adapters into one list, and each section may be led by a header row. Every
 * position method walks the sections in order and skips empty ones. It subtracts each section's
 * size, plus one for a header, until the position falls inside a section, where the header is that
 * section's position 0. View types are offset per section so that children's types don't collide,
 * with one reserved type for headers. A data observer registered here is passed to every child,
 * including sections added later.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedListAdapter extends BaseAdapter {

    private Context context;
    private boolean itemViewTypesSame;
    private DataSetObserver observer;
    /**
     * Static and never assigned, so it stays 0 for every instance and child view types start at 1.
     */
    private static int headerViewType;
    protected List<Section> sections = new ArrayList<SectionedListAdapter.Section>();

    public static class Section {
        protected final Adapter adapter;
        private final String caption;
        private final boolean needHeader;

        public Section(Adapter adapter) {
            // Without a caption the header is off by default.
            this("", adapter, false);
        }

        public Section(Adapter adapter, boolean needHeader) {
            this("", adapter, needHeader);
        }

        public Section(String caption, Adapter adapter) {
            // Giving a caption turns the header on.
            this(caption, adapter, true);
        }

        public Section(String caption, Adapter adapter, boolean needHeader) {
            this.caption = caption;
            this.adapter = adapter;
            this.needHeader = needHeader;
        }
    }

    public SectionedListAdapter(Context context) {
        this(context, false);
    }

    public SectionedListAdapter(Context context, boolean itemViewTypesSame) {
        this.context = context;
        this.itemViewTypesSame = itemViewTypesSame;
    }

    public void addSection(Section section) {
        sections.add(section);
        if (observer != null) {
            section.adapter.registerDataSetObserver(observer);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Section section : sections) {
            int count = section.adapter.getCount();
            // Empty sections add nothing, not even their header. Example: a section of 3 items
            // with a header and one of 2 without give 4 + 2 = 6 rows.
            if (count != 0 && section.needHeader) count++;
            total += count;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (Section section : sections) {
            int contentCount = section.adapter.getCount();
            if (contentCount == 0) continue;

            // A header row returns the Section object itself, not a child item.
            if (position == 0 && section.needHeader) {
                return section;
            } else if (section.needHeader) {
                contentCount++;
            }

            if (position < contentCount) {
                // In the 6-row example, position 5 is past the first section's 4 rows, so 5 - 4 =
                // 1 maps to item 1 of the second section.
                return section.adapter.getItem(section.needHeader ? position - 1 : position);
            }
            position -= contentCount;
        }
        // Null when the position is past the last row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the flat positions, so they shift whenever any earlier section changes size.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Child types start just above the header type; without itemViewTypesSame each section's
        // range follows all earlier ones. For example, child type counts of 2 and 1 give types 1
        // to 2 and 3.
        int type = headerViewType + 1;
        for (Section section : sections) {
            int contentCount = section.adapter.getCount();
            if (contentCount != 0) {
                if (position == 0 && section.needHeader) {
                    return headerViewType;
                } else if (section.needHeader) {
                    contentCount++;
                }

                if (position < contentCount) {
                    return type + section.adapter.getItemViewType(section.needHeader ? position - 1 : position);
                }
                position -= contentCount;
            }

            // Advanced even for empty sections, which keeps the ranges in line with the totals
            // that getViewTypeCount sums.
            if (!itemViewTypesSame) {
                type += section.adapter.getViewTypeCount();
            }
        }
        // Returns -1 for a position past the last row.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        if (itemViewTypesSame) {
            // With shared types the total is the first section's count plus the header type, which
            // holds only if every section reports the same types.
            if (sections.size() > 0) return sections.get(0).adapter.getViewTypeCount() + 1;
            return 1;
        }

        int total = 1;
        for (Section section : sections) {
            total += section.adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows can't be clicked or selected.
        return getItemViewType(position) != headerViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The index also counts empty sections, so getHeaderView receives the section's place in
        // the list.
        int sectionIndex = 0;
        for (Section section : sections) {
            int count = section.adapter.getCount();
            if (count != 0) {
                if (position == 0 && section.needHeader) {
                    return getHeaderView(section.caption, sectionIndex, convertView, parent);
                } else if (section.needHeader) {
                    count++;
                }

                if (position < count) {
                    return section.adapter.getView(section.needHeader ? position - 1 : position, convertView, parent);
                }
                position -= count;
            }
            ++sectionIndex;
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Only the latest observer is remembered, for use by addSection; a second registration
        // replaces it.
        this.observer = observer;
        for (SectionedListAdapter.Section section : sections) {
            section.adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // The field is cleared before the loop, but the loop uses the parameter, so the children
        // are still unregistered.
        this.observer = null;
        for (SectionedListAdapter.Section section : sections) {
            section.adapter.unregisterDataSetObserver(observer);
        }
    }

    public Adapter getSectionAdapter(int position) {
        return sections.get(position).adapter;
    }

    protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);
}
