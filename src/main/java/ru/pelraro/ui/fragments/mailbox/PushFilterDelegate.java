/*
 * Keeps the push filters loaded for the mailbox screen and tells a listener when they change. The
 * first loadFilters call builds a loader that reports back to this delegate. It also builds an
 * observer from that loader and registers it with the data manager. onFiltersLoaded stores a new
 * FilterAccessor and notifies the listener only when it differs from the stored one.
 * findFolderFilter searches that stored accessor, so it returns null until a load has succeeded.
 * The register and unregister calls do nothing until loadFilters has run once, because the
 * observer does not exist before then.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PushFilterDelegate", logLevel = Level.V)
public class PushFilterDelegate implements OnFiltersLoadedListener.Subscriber {

    private static final Log log = Log.getLog(PushFilterDelegate.class);

    @Nullable
    private PushFiltersLoader filtersLoader;
    @NonNull
    private final PushFilterUpdateListener updateListener;
    @Nullable
    private PushFilterChangedObserver filterObserver;
    @NonNull
    private final CommonDataManager dataManager;

    @Nullable
    private FilterAccessor filterAccessor;

    public PushFilterDelegate(Context context, @NonNull PushFilterUpdateListener updateListener) {
        this.updateListener = updateListener;
        dataManager = CommonDataManager.getInstance(context);
    }

    /**
     * Returns true when the new accessor is non-null and not equal to the stored one, which
     * includes a stored null. It also returns true when the new one is null but one was stored.
     * Two nulls give false, so a repeated empty result raises no update.
     */
    private boolean isFilterChanged(@Nullable FilterAccessor newFilterAccessor) {
        return (newFilterAccessor != null && !newFilterAccessor.equals(filterAccessor))
                || (newFilterAccessor == null && filterAccessor != null);
    }

    @Nullable
    public PushFilter findFolderFilter(MailBoxFolder currentFolder) {
        if (filterAccessor != null) {
            // IterableUtils.find yields the first FOLDER filter that the predicate accepts, or
            // null when none matches the folder's account and id.
            return IterableUtils.find(filterAccessor.get(PushFilter.Type.FOLDER), new PushFilterItemPredicate(currentFolder));
        }
        return null;
    }

    public void registerFilterObserver() {
        // Before the first loadFilters call the observer is null, so calling this early registers
        // nothing; loadFilters registers the observer itself when it creates it.
        if (filterObserver != null) {
            dataManager.registerObserver(filterObserver);
        }
    }

    public void loadFilters() {
        // Only the first call creates the loader and the observer; every later call just runs
        // another load on the same loader.
        if (filtersLoader == null) {
            filtersLoader = new PushFiltersLoader(this, dataManager);
            filterObserver = PushFilterChangedObserver.createFiltersChangeObserver(filtersLoader);
            registerFilterObserver();
        }
        filtersLoader.load();
    }

    public void unregisterFilterObserver() {
        if (filterObserver != null) {
            dataManager.unregisterObserver(filterObserver);
        }
    }

    public void reloadFilters() {
        // Does nothing until loadFilters has created the loader.
        if (filtersLoader != null) {
            filtersLoader.load();
        }
    }

    @Override
    public void onFiltersLoaded(FilterAccessor newFilterAccessor) {
        // Equality of the accessors decides whether the screen hears of the load, so an unchanged
        // result neither replaces the stored accessor nor triggers onFiltersUpdated.
        if (isFilterChanged(newFilterAccessor)) {
            filterAccessor = newFilterAccessor;
            updateListener.onFiltersUpdated();
        }
    }

    @Override
    public void onFiltersLoadingFailed() {
        // A failed load only logs, and the previously stored accessor stays in use.
        log.w("Cant load push filters");
    }

    private static class PushFilterItemPredicate implements Predicate<PushFilterItem> {

        private final MailBoxFolder folder;

        public PushFilterItemPredicate(MailBoxFolder currentFolder) {
            folder = currentFolder;
        }

        @Override
        public boolean evaluate(PushFilterItem object) {
            // Matches only when both the account name and the item id agree with the folder.
            return object.getAccount().equals(folder.getAccountName()) &&
                    object.getItemId().equals(folder.getId());
        }
    }

    interface PushFilterUpdateListener {
        void onFiltersUpdated();
    }

}
