/*
 * Merges several inner RecyclerView adapters into one list. Each global position is mapped by the
 * positions converter to an inner adapter index and a relative position, and creating, binding and
 * recycling are forwarded to that adapter. Inner view types are renumbered into composite types
 * that remember their adapter. Every inner data change recalculates the converter, tells the
 * events service once and refreshes the whole list. Scrolling is forwarded while attached to a
 * RecyclerView, and release and releaseBanners let go of the inner adapters and the events
 * service.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One RecyclerView adapter made of several: the positions converter says which adapter shows each
 * row, the rows are created and bound by that adapter, and the events service hears the list's
 * scrolling. View types of the inner adapters are given composite numbers of their own.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbstractCompositeAdapter<S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Gives the total count, item ids, and the adapter index and relative position of a global
    // position; it is recalculated on every inner change.
    private final ListPositionsConverter positionsConverter;
    private final S eventsService;
    private final List<RecyclerView.Adapter<? extends RelativePositionViewHolder>> adapters;
    // Composite view type to the index of its inner adapter; a new composite number is this map's
    // size, so numbers run 0, 1, 2 in the order first met.
    private final SparseIntArray adapterOfViewType = new SparseIntArray();
    // Composite view type to the view type its inner adapter uses.
    private final SparseIntArray innerViewType = new SparseIntArray();
    // For each adapter index, the composite types already given to it, searched before a new one
    // is made.
    private final List<List<Integer>> viewTypesOfAdapter = new ArrayList<>();
    // The observer at index i is registered on the adapter at index i, which is how release pairs
    // them.
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    // Relative position each holder was bound at, so onItemHidden gets the same position as
    // onItemShown; weak keys let holders dropped without recycling go.
    private final Map<RecyclerView.ViewHolder, Integer> shownPositions = new WeakHashMap<>();
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Scrolling reaches the service only when it is an AdapterEventsService; any other
            // service type ignores it.
            if (eventsService instanceof AdapterEventsService) {
                ((AdapterEventsService) eventsService).onScrolled(recyclerView);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (eventsService instanceof AdapterEventsService) {
                ((AdapterEventsService) eventsService).onScrollStateChanged(newState);
            }
        }
    };

    // True while the events service is being told of a change, so nested changes do not tell it
    // again.
    private boolean notifyingEvents;

    public AbstractCompositeAdapter(ListPositionsConverter positionsConverter, S eventsService,
                                    RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
        this.positionsConverter = positionsConverter;
        this.eventsService = eventsService;
        this.adapters = new ArrayList<>(Arrays.asList(adapters));
        // The converter gets the same adapters in the same order, so its adapter indices match the
        // adapters list.
        positionsConverter.setAdapters(adapters);
        // Every kind of inner change goes to one handler without its ranges, since those are
        // relative to the inner adapter.
        for (RecyclerView.Adapter<?> adapter : this.adapters) {
            viewTypesOfAdapter.add(new ArrayList<>());
            RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    onInnerDataChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onInnerDataChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onInnerDataChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onInnerDataChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    onInnerDataChanged();
                }
            };
            adapter.registerAdapterDataObserver(observer);
            observers.add(observer);
        }
    }

    /**
     * A change in any inner adapter lays the whole list out again. The events service hears of it
     * once: changes its listeners make in answer (the banners refresh on new mail items) do not
     * tell it again.
     */
    private void onInnerDataChanged() {
        // Recalculates first, so the events service and the list refresh see the new counts.
        positionsConverter.recalculate();
        if (eventsService instanceof AdapterEventsService && !notifyingEvents) {
            notifyingEvents = true;
            try {
                ((AdapterEventsService) eventsService).onDataSetChanged();
            } finally {
                // Reset in finally, so a throwing listener does not silence later changes.
                notifyingEvents = false;
            }
        }
        // The whole list is refreshed, as inner ranges are not turned into global positions.
        notifyDataSetChanged();
    }

    /**
     * The context the adapters show their rows in, if any.
     */
    @Nullable
    protected abstract Context getHostContext();

    protected ListPositionsConverter getPositionsConverter() {
        return positionsConverter;
    }

    public S getEventsService() {
        return eventsService;
    }

    // Returns the same object as getEventsService and getAdapterEventsService.
    public S getAdapterEvents() {
        return eventsService;
    }

    public S getAdapterEventsService() {
        return eventsService;
    }

    public List<RecyclerView.Adapter<? extends RelativePositionViewHolder>> getAdapters() {
        return adapters;
    }

    /**
     * The adapter that shows the row at the position.
     */
    public RecyclerView.Adapter<? extends RelativePositionViewHolder> getAdapterForPosition(int position) {
        return adapters.get(positionsConverter.getAdapterIndex(position));
    }

    @Override
    public int getItemCount() {
        return positionsConverter.getTotalCount();
    }

    @Override
    public long getItemId(int position) {
        return positionsConverter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: adapter 0 first reports inner type 5 and gets composite 0; adapter 1 then
        // reports inner type 5 and, not finding it in its own list, gets composite 1, so each
        // composite leads back to one adapter.
        int adapterIndex = positionsConverter.getAdapterIndex(position);
        int type = adapters.get(adapterIndex).getItemViewType(positionsConverter.getRelativePosition(position));
        List<Integer> known = viewTypesOfAdapter.get(adapterIndex);
        for (int composite : known) {
            if (innerViewType.get(composite) == type) {
                return composite;
            }
        }
        int composite = adapterOfViewType.size();
        adapterOfViewType.put(composite, adapterIndex);
        innerViewType.put(composite, type);
        known.add(composite);
        return composite;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The composite type came from getItemViewType, so both maps hold it.
        RecyclerView.Adapter adapter = adapters.get(adapterOfViewType.get(viewType));
        return adapter.onCreateViewHolder(parent, innerViewType.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter adapter = getAdapterForPosition(position);
        int relativePosition = positionsConverter.getRelativePosition(position);
        adapter.onBindViewHolder(holder, relativePosition);
        if (holder instanceof RelativePositionViewHolder) {
            // Recorded before onItemShown so the matching onItemHidden can follow on recycling.
            shownPositions.put(holder, relativePosition);
            ((RelativePositionViewHolder) holder).onItemShown(relativePosition);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // A type not numbered here is skipped, since SparseIntArray.get would return 0 and send it
        // to adapter 0.
        if (adapterOfViewType.indexOfKey(type) >= 0) {
            RecyclerView.Adapter adapter = adapters.get(adapterOfViewType.get(type));
            adapter.onViewRecycled(holder);
        }
        // Removed for every holder; onItemHidden runs only when a bind was recorded.
        Integer shownPosition = shownPositions.remove(holder);
        if (holder instanceof RelativePositionViewHolder && shownPosition != null) {
            ((RelativePositionViewHolder) holder).onItemHidden(shownPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Added on attach and removed on detach, so the service hears scrolling only while the
        // list shows this adapter.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Stops listening to the inner adapters.
     */
    public void release() {
        // Bounded by both sizes; the cleared list makes a second call do nothing, and after it
        // inner changes no longer refresh this list.
        for (int i = 0; i < adapters.size() && i < observers.size(); i++) {
            adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        }
        observers.clear();
    }

    /**
     * Tells the banners that the list is gone.
     */
    public void releaseBanners() {
        // Not called by release, so both are needed to let go of the inner adapters and of the
        // banners.
        if (eventsService instanceof AdapterEventsService) {
            ((AdapterEventsService) eventsService).onDestroy();
        }
    }
}
