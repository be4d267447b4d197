package ru.pelraro.ui.fragments.adapter;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out a composite list: the rows of the main adapter (index 0) in order, and the rows of each
 * added adapter where its AdmixtureStrategy puts them. An adapter without a strategy shows no
 * rows. The layout is rebuilt by recalculate.
 */
public class StrategyPositionConverter implements ListPositionsConverter {

    private final AdapterCustomIdDecorator<?, ?> mainDecorator;
    private final PositionInfoFactory positionInfoFactory;
    private final SparseArray<AdapterCustomIdDecorator<?, ?>> decorators = new SparseArray<>();
    private final SparseArray<AdmixtureStrategy> strategies = new SparseArray<>();
    private final List<PositionInfoFactory.PositionInfo> positions = new ArrayList<>();

    public StrategyPositionConverter(AdapterCustomIdDecorator<?, ?> mainDecorator, PositionInfoFactory positionInfoFactory) {
        this.mainDecorator = mainDecorator;
        this.positionInfoFactory = positionInfoFactory;
        decorators.put(0, mainDecorator);
    }

    @Override
    public void setAdapters(RecyclerView.Adapter<? extends RelativePositionViewHolder>[] adapters) {
        // The adapters are reached through their decorators.
    }

    /**
     * Adds the adapter at the index, or replaces the one there.
     */
    public void addAdapter(int index, AdapterCustomIdDecorator<? extends RelativePositionViewHolder, ? extends Comparable> adapter, AdmixtureStrategy strategy) {
        decorators.put(index, adapter);
        strategies.put(index, strategy);
    }

    /**
     * Forgets the computed layout; recalculate builds it again.
     */
    public void reset() {
        positions.clear();
    }

    public void refresh() {
        recalculate();
    }

    @Override
    public void recalculate() {
        positions.clear();
        int mainCount = mainDecorator.getAdapter().getItemCount();
        List<int[]> entries = new ArrayList<>();
        for (int j = 0; j < mainCount; j++) {
            // sort key: main rows before which it stands, then 1 for main rows, then adapter index
            entries.add(new int[]{j, 1, 0, 0, j});
        }
        for (int k = 0; k < strategies.size(); k++) {
            if (strategies.valueAt(k) == null) {
                continue;
            }
            int adapterIndex = strategies.keyAt(k);
            AdapterCustomIdDecorator<?, ?> decorator = decorators.get(adapterIndex);
            int count = decorator.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                int before = strategies.valueAt(k).getMainRowsBefore(i, mainCount);
                if (before >= 0) {
                    // Added rows at the same place: higher adapter indices (headers, plates) first.
                    entries.add(new int[]{before, 0, -adapterIndex, adapterIndex, i});
                }
            }
        }
        Collections.sort(entries, (a, b) -> {
            for (int i = 0; i < 3; i++) {
                if (a[i] != b[i]) {
                    return Integer.compare(a[i], b[i]);
                }
            }
            return Integer.compare(a[4], b[4]);
        });
        for (int[] entry : entries) {
            PositionInfoFactory.PositionInfo info = positionInfoFactory.create(entry[3], entry[4]);
            if (info != null) {
                positions.add(info);
            }
        }
    }

    @Override
    public int getTotalCount() {
        return positions.size();
    }

    @Override
    public int getAdapterIndex(int absolutePosition) {
        return positions.get(absolutePosition).getAdapterIndex();
    }

    @Override
    public int getRelativePosition(int absolutePosition) {
        return positions.get(absolutePosition).getRelativePosition();
    }

    /**
     * The absolute position of the row at relativePosition of the adapter at adapterIndex, or -1
     * when that row is not in the list.
     */
    public int getAbsolutePosition(int adapterIndex, int relativePosition) {
        for (int i = 0; i < positions.size(); i++) {
            PositionInfoFactory.PositionInfo info = positions.get(i);
            if (info.getAdapterIndex() == adapterIndex && info.getRelativePosition() == relativePosition) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int absolutePosition) {
        PositionInfoFactory.PositionInfo info = positions.get(absolutePosition);
        Comparable<?> customId = decorators.get(info.getAdapterIndex()).getCustomId(info.getRelativePosition());
        long hash = customId == null ? info.getRelativePosition() : customId.hashCode();
        return ((long) info.getAdapterIndex() << 32) | (hash & 0xffffffffL);
    }

    /**
     * Gives the id by which a row of the decorated adapter is known in the composite list.
     */
    public abstract static class AdapterCustomIdDecorator<VH, ID extends Comparable> {
        private final RecyclerView.Adapter<?> adapter;

        public AdapterCustomIdDecorator(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        public RecyclerView.Adapter<?> getAdapter() {
            return adapter;
        }

        public RecyclerView.Adapter<?> getDecoratedAdapter() {
            return adapter;
        }

        public ID getCustomId(int position) {
            return getItemIdForPosition(position);
        }

        /**
         * By default the adapter's own item id.
         */
        @SuppressWarnings("unchecked")
        public ID getItemIdForPosition(int position) {
            return (ID) Long.valueOf(adapter.getItemId(position));
        }
    }

    /**
     * Knows each row by the adapter's own item id.
     */
    public static class DefaultCustomIdDecorator<VH> extends AdapterCustomIdDecorator<VH, Long> {
        public DefaultCustomIdDecorator(RecyclerView.Adapter<?> adapter) {
            super(adapter);
        }
    }
}
