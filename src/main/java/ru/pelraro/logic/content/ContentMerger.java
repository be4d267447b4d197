package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.Identifier;

/**
 * Merges a page of entities from the server into the stored ones through a delegate: stored
 * entities of the page's range are updated from the server's, new ones are added, and stored ones
 * the server no longer has are deleted. With Range.ALL, stored entities before and after the page
 * are removed too.
 */
public class ContentMerger<ID extends Comparable, T extends Identifier<ID>> {

    /**
     * How far a merge reaches: the entities themselves, the page between the first and the last,
     * or the whole list.
     */
    public enum Range {
        ENTITY,
        CHUNK,
        ALL
    }

    private final ContentMergerDelegate<ID, T> delegate;

    public ContentMerger(ContentMergerDelegate<ID, T> delegate) {
        this.delegate = delegate;
    }

    public void merge(List<T> elementsFromServer) {
        delegate.onStartMerge(elementsFromServer);
        if (elementsFromServer.isEmpty()) {
            return;
        }
        if (delegate.getComparator() != null) {
            elementsFromServer = new ArrayList<>(elementsFromServer);
            Collections.sort(elementsFromServer, delegate.getComparator());
        }
        T first = elementsFromServer.get(0);
        T last = elementsFromServer.get(elementsFromServer.size() - 1);
        Map<ID, T> local = new HashMap<>();
        for (T element : delegate.getLocalElements(first, last, elementsFromServer)) {
            local.put(element.getId(), element);
        }
        for (int index = 0; index < elementsFromServer.size(); index++) {
            T fromServer = elementsFromServer.get(index);
            T stored = local.remove(fromServer.getId());
            if (stored != null) {
                delegate.updateElement(stored, fromServer, index);
            } else {
                delegate.addElement(fromServer, index);
            }
        }
        if (delegate.getRange() != Range.ENTITY && !local.isEmpty()) {
            delegate.deleteElements(new ArrayList<>(local.values()), 0);
        }
        if (delegate.getRange() == Range.ALL) {
            delegate.removeBeforeChunk(first);
            delegate.removeAfterChunk(last);
        }
    }

    /**
     * The storage side of a merge.
     */
    public abstract static class ContentMergerDelegate<ID extends Comparable, T extends Identifier<ID>> {

        private final Comparator<T> comparator;

        public ContentMergerDelegate() {
            this(null);
        }

        /**
         * With a comparator, the server's page is put in its order first, so that its first and
         * last entities bound the range the same way the local queries do.
         */
        public ContentMergerDelegate(Comparator<T> comparator) {
            this.comparator = comparator;
        }

        public Comparator<T> getComparator() {
            return comparator;
        }

        /**
         * The stored entities of the range from startEntry to endEntry.
         */
        public abstract List<T> getLocalElements(T startEntry, T endEntry, List<T> elementsFromServer);

        /**
         * Updates the stored element from the server's (updateTarget).
         */
        public abstract void updateElement(T element, T updateTarget, int index);

        public void addElement(T element, int index) {
        }

        public abstract void deleteElements(List<T> deleteTargets, int index);

        /**
         * Removes the stored entities after the page; gives how many.
         */
        public abstract int removeAfterChunk(T startEntry);

        /**
         * Removes the stored entities before the page; gives how many.
         */
        public abstract int removeBeforeChunk(T endEntry);

        public abstract Range getRange();

        /**
         * How many entities are stored.
         */
        public abstract long getCount();

        public void onStartMerge(List<T> elements) {
        }
    }
}
