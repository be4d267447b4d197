/*
 * Keeps the rows of a mail list and which of them are selected, and turns each item into a row.
 * The items live in one list. The selection lives in a SelectionManager keyed by the item id as a
 * string, so it survives a setItems that brings new objects for the same letters. setItems,
 * setItemSelectedInternal, setAllSelected and clearSelection each update the selection and then
 * tell the listener when the count moves between zero and non-zero. Rows are made in two steps:
 * onCreateView builds the views and parks them in pendingViews, then onCreateViewHolder wraps
 * them, so the second call must follow the first. On bind, a view type is chosen by whether the
 * row is the open letter, selected, disabled or ordinary, and that type fills the views.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.preference.PreferenceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemUniqueIdVisitor;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.quickactions.folders.OnArchiveFoldersListener;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Base of the mail list adapters: it keeps the list items (letters, threads, meta threads) and
 * their selection, creates the rows through the view types of a ViewTypeFactoryCreator and gives
 * each row its quick actions. V is the views class of a row.
 */
@LogConfig(logTag = "BaseMailMessagesAdapter")
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseMailMessagesAdapter<V> extends QuickActionsAdapter<ItemViewHolder>
        implements MailListStateProvider, OnArchiveFoldersListener {

    private static final Log LOG = Log.getLog(BaseMailMessagesAdapter.class);
    /**
     * View types of letters start here, so they differ from the types of the other adapters of a
     * list.
     */
    private static final int VIEW_TYPE_OFFSET = 100;

    private final Context context;
    private final AccessCallBackHolder accessCallBackHolder;
    private final OnMailItemSelectedListener listener;
    private final PresenterFactory presenterFactory;
    private final PaymentPlatesPresenterFactory paymentPlatesPresenterFactory;
    // The rows in display order; positions given to the adapter index into this list.
    private final List<MailListItem<?>> items = new ArrayList<>();
    // Keyed by idOf rather than by object, so a selection outlives setItems replacing the objects.
    private final SelectionManager selectionManager = new SelectionManager();
    private final SelectionChecker selectionChecker = new SelectionChecker();
    // Turns each item into the long id used for stable ids.
    private final MailListItemUniqueIdVisitor uniqueIdVisitor = new MailListItemUniqueIdVisitor();
    private MailsActionsFactory actionsFactory;
    // The default answers true for every item.
    private FragmentController fragmentController = message -> true;
    // Set by setHeaderInfo; while null, no row is drawn with the primary view type.
    @Nullable
    private Matcher<MailListItem<?>> matcher;
    // While true, setItems selects each selectable item that arrives, and any single unselect
    // turns it off.
    private boolean allSelected;
    // Only setRealSelectAll turns this on; every path that unselects turns it off.
    private boolean realSelectAll;
    private boolean allArchiveSystem;
    // Views built in onCreateView, held only until the next onCreateViewHolder takes them.
    @Nullable
    private V pendingViews;

    public BaseMailMessagesAdapter(Context context, AccessCallBackHolder accessCallBackHolder,
                                   @Nullable OnMailItemSelectedListener listener, PresenterFactory presenterFactory,
                                   @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory) {
        this.context = context;
        this.accessCallBackHolder = accessCallBackHolder;
        this.listener = listener;
        this.presenterFactory = presenterFactory;
        this.paymentPlatesPresenterFactory = paymentPlatesPresenterFactory;
        // With stable ids, the list ties each row to getItemId's number across
        // notifyDataSetChanged, so that number must stay the same for the same item.
        setHasStableIds(true);
    }

    public Context getContext() {
        return context;
    }

    public AccessCallBackHolder getAccessCallBackHolder() {
        return accessCallBackHolder;
    }

    @Nullable
    public OnMailItemSelectedListener getListener() {
        return listener;
    }

    @Nullable
    public OnMailItemSelectedListener getOnMailItemSelectedListener() {
        return listener;
    }

    public PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    @Nullable
    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesPresenterFactory;
    }

    public MailsActionsFactory getActionsFactory() {
        return actionsFactory;
    }

    public MailsActionsFactory getMailsActionsFactory() {
        return actionsFactory;
    }

    public void setActionsFactory(MailsActionsFactory actionsFactory) {
        this.actionsFactory = actionsFactory;
    }

    public FragmentController getFragmentController() {
        return fragmentController;
    }

    public void setFragmentController(FragmentController fragmentController) {
        this.fragmentController = fragmentController;
    }

    public int getViewTypeOffset() {
        return VIEW_TYPE_OFFSET;
    }

    public boolean isAllArchiveSystem() {
        return allArchiveSystem;
    }

    /**
     * Whether every archive folder of the account is a system one; the quick actions offered on
     * letters follow it.
     */
    @Override
    public void setAllArchiveSystem(boolean allArchiveSystem) {
        this.allArchiveSystem = allArchiveSystem;
    }

    // Only stores enabled as the all-archive-system flag; nothing else changes.
    public void makeReadButtonsEnabled(boolean enabled) {
        setAllArchiveSystem(enabled);
    }

    // ---------------------------------------------------------------- items

    public MailListItem<?> getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    public MailListItem<?> getItemAt(int position) {
        return items.get(position);
    }

    public List<MailListItem<?>> getItems() {
        // Returns a copy: changing it leaves the rows as they are.
        return new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The number of letters and threads in the list, meta threads not counted.
     */
    public int getMailsCount() {
        int count = 0;
        for (MailListItem<?> item : items) {
            if (!(item instanceof MetaThread)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces the items. Selected items that left the list are unselected; with select-all on,
     * new items come selected.
     */
    public void setItems(List<? extends MailListItem<?>> newItems) {
        // The count is taken before the swap, so the listener hears the change that the new list
        // made.
        int before = selectionManager.getSelectedCount();
        items.clear();
        items.addAll(newItems);
        // Keyed by idOf. With duplicate ids, the later item becomes the value, while the key keeps
        // its first place.
        Map<String, MailListItem<?>> present = new LinkedHashMap<>();
        for (MailListItem<?> item : items) {
            present.put(idOf(item), item);
        }
        // Drops the selected ids that the new list lacks and points each kept one at the new
        // object with that id. Example: a, b and c are selected, and the new list holds b, c and
        // d. b and c stay selected, and the count goes from 3 to 2.
        selectionManager.retain(present);
        // Select-all also reaches items that arrived after it was turned on.
        if (allSelected) {
            for (MailListItem<?> item : items) {
                if (isItemSelectable(item)) {
                    selectionManager.put(idOf(item), item);
                }
            }
        }
        int after = selectionManager.getSelectedCount();
        notifySelectionMode(before, after);
        // The reason is UNKNOWN because the new list, not a tap, changed the selection; the last
        // argument says whether the selection grew.
        if (listener != null && before != after) {
            listener.onItemSelectionChanged(before, after,
                    OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN, after > before);
        }
        // Every row is redrawn, since any position may have moved.
        notifyDataSetChanged();
    }

    public void setMessages(List<? extends MailListItem<?>> messages, boolean append) {
        // Appending goes through setItems too, so the same selection rules apply. Items already
        // listed are not merged, so an id can appear twice.
        if (append) {
            List<MailListItem<?>> all = new ArrayList<>(items);
            all.addAll(messages);
            setItems(all);
        } else {
            setItems(messages);
        }
    }

    public void clear() {
        // The selection is kept; the next setItems drops whatever ids the new list lacks.
        items.clear();
        notifyDataSetChanged();
    }

    public void setEmpty() {
        clear();
    }

    /**
     * Redraws every row.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The headers the controller loaded become the items of the list.
     */
    public void addHeaders(List<? extends MailListItem<?>> headers) {
        setItems(headers);
    }

    /**
     * Empties the list, so that its loader asks for the letters of the thread from the start.
     */
    public void loadThreadMessages() {
        clear();
    }

    /**
     * Forgets the selection and the opened header.
     */
    public void resetState() {
        selectionManager.clear();
        allSelected = false;
        realSelectAll = false;
        matcher = null;
    }

    @Nullable
    public Identifier getIdentifier(int position) {
        Object item = items.get(position);
        return item instanceof Identifier ? (Identifier) item : null;
    }

    @Nullable
    public <T> T findItem(Class<T> clazz, String id) {
        // The first item of that class whose id matches wins; ids compare as strings from idOf.
        for (MailListItem<?> item : items) {
            if (clazz.isInstance(item) && idOf(item).equals(id)) {
                return clazz.cast(item);
            }
        }
        return null;
    }

    public <T> List<T> getItemsOfType(Class<T> clazz, Collection<String> ids) {
        List<T> result = new ArrayList<>();
        for (MailListItem<?> item : items) {
            // Results come in list order, not in the order of ids.
            if (clazz.isInstance(item) && ids.contains(idOf(item))) {
                result.add(clazz.cast(item));
            }
        }
        return result;
    }

    // Selection, findItem, isMissing and getItemsOfType all compare ids in this string form.
    private static String idOf(MailListItem<?> item) {
        return String.valueOf(item.getId());
    }

    @Override
    public long getItemId(int position) {
        // The visitor, not idOf, gives this number, so stable ids are computed apart from the
        // string ids used for selection.
        return getItem(position).acceptVisitor(uniqueIdVisitor);
    }

    @Override
    public Object getStableItemId(int position) {
        return getItemId(position);
    }

    // ---------------------------------------------------------------- selection

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public SelectionManager getMailListItemWrapper() {
        return selectionManager;
    }

    public SelectionChecker getSelectionChecker() {
        return selectionChecker;
    }

    @Override
    public boolean isSelected(String id) {
        return selectionManager.isSelected(id);
    }

    @Override
    public boolean isMissing(String id) {
        // A linear scan; true for any id when the list is empty.
        for (MailListItem<?> item : items) {
            if (idOf(item).equals(id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSelectionMode() {
        // Selection mode is just a non-empty selection; no separate flag is kept.
        return selectionManager.getSelectedCount() > 0;
    }

    public boolean isEditMode() {
        return isSelectionMode();
    }

    public boolean isSelectionEnabled() {
        return true;
    }

    public boolean isMultiplySelectEnabled() {
        return true;
    }

    // Goes through the SelectionChecker, so an override of isSelectionEnabled or hasAccess changes
    // which items setItems and setAllSelected pick.
    public boolean isItemSelectable(MailListItem<?> message) {
        return selectionChecker.isSelectable(message);
    }

    // The base grants access to every item.
    public boolean hasAccess(MailListItem<?> header) {
        return true;
    }

    public boolean isMailItem(MailListItem<?> item) {
        return item instanceof MailItem;
    }

    public boolean isHeaderSwipeable(MailListItem<?> header) {
        return true;
    }

    // False draws the row with the tertiary view type, unless the row is the open letter or is
    // selected.
    public boolean isMessageEnabled(MailListItem<?> message) {
        return true;
    }

    public int getSelectedCount() {
        return selectionManager.getSelectedCount();
    }

    public int selectedItemsCount() {
        return selectionManager.getSelectedCount();
    }

    public int getSelectedItemsCount() {
        return selectionManager.getSelectedCount();
    }

    public boolean hasSelectedItems() {
        return selectionManager.getSelectedCount() > 0;
    }

    public List<String> getSelectedIds() {
        // In selection order, because SelectionManager keeps a LinkedHashMap; getSelection gives
        // list order instead.
        return new ArrayList<>(selectionManager.selected.keySet());
    }

    public List<MailListItem<?>> getSelectedItems() {
        // The objects last stored for each id; after setItems these are the objects of the current
        // list.
        return new ArrayList<>(selectionManager.selected.values());
    }

    /**
     * The selected items in list order.
     */
    public List<MailListItem<?>> getSelection() {
        List<MailListItem<?>> result = new ArrayList<>();
        for (MailListItem<?> item : items) {
            if (selectionManager.isSelected(idOf(item))) {
                result.add(item);
            }
        }
        return result;
    }

    public void setItemSelected(MailListItem<?> message, boolean selected, boolean notify,
                                OnMailItemSelectedListener.SelectionChangedReason reason) {
        // force is false here, so an item that may not be selected is ignored.
        setItemSelectedInternal(message, selected, notify, false, reason);
    }

    public void changeItemSelection(MailListItem<?> item, boolean selected, boolean notify,
                                    OnMailItemSelectedListener.SelectionChangedReason reason) {
        setItemSelected(item, selected, notify, reason);
    }

    public void updateItemSelection(MailListItem<?> item, boolean selected, boolean notify,
                                    OnMailItemSelectedListener.SelectionChangedReason reason) {
        setItemSelected(item, selected, notify, reason);
    }

    public void applyItemSelection(MailListItem<?> item, boolean selected, boolean notify, boolean force,
                                   OnMailItemSelectedListener.SelectionChangedReason reason) {
        setItemSelectedInternal(item, selected, notify, force, reason);
    }

    /**
     * Selects or unselects the item. Unless force is set, an item that may not be selected stays
     * unselected, and without multiple selection a new selection replaces the old one. With
     * notify the listener hears the change and the row is redrawn.
     */
    public void setItemSelectedInternal(MailListItem<?> item, boolean selected, boolean notify, boolean force,
                                        OnMailItemSelectedListener.SelectionChangedReason reason) {
        // Only selecting is checked, so a force-selected item can always be unselected.
        if (selected && !force && !isItemSelectable(item)) {
            return;
        }
        int before = selectionManager.getSelectedCount();
        String id = idOf(item);
        if (selected) {
            // The base always allows several; if a subclass answers false, each new selection
            // replaces the old one.
            if (!isMultiplySelectEnabled()) {
                selectionManager.clear();
            }
            selectionManager.put(id, item);
        } else {
            selectionManager.remove(id);
            // Any unselect ends select-all; otherwise the next setItems would select this item
            // again.
            allSelected = false;
            realSelectAll = false;
        }
        int after = selectionManager.getSelectedCount();
        // Runs whether or not notify is set, so a start or end of selection mode is always
        // reported.
        notifySelectionMode(before, after);
        if (notify) {
            if (listener != null) {
                listener.onItemSelectionChanged(before, after, reason, selected);
            }
            // indexOf uses equals; an item no longer in the list is not redrawn.
            int position = items.indexOf(item);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    // Example: going from 0 to 1 starts selection mode and going from 1 to 0 ends it. Going from 2
    // to 3 or from 3 to 2 reports nothing.
    private void notifySelectionMode(int before, int after) {
        if (listener == null) {
            return;
        }
        if (before == 0 && after > 0) {
            listener.onSelectionModeChanged(true);
        } else if (before > 0 && after == 0) {
            listener.onSelectionModeChanged(false);
        }
    }

    /**
     * The listener hears the selection end (after an action on it, edit mode ends).
     */
    public void clearSelection() {
        // The count change is reported only if something was selected, but every row is redrawn in
        // any case.
        int before = selectionManager.getSelectedCount();
        selectionManager.clear();
        allSelected = false;
        realSelectAll = false;
        notifySelectionMode(before, 0);
        if (listener != null && before > 0) {
            listener.onItemSelectionChanged(before, 0, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Without multiple selection, a new selection starts from nothing.
     */
    public void clearSelectionIfNeeded() {
        if (!isMultiplySelectEnabled() && hasSelectedItems()) {
            clearSelection();
        }
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void unselectAll() {
        setAllSelected(false);
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isSelectAll() {
        return allSelected;
    }

    public void setAllSelected(boolean selected) {
        // Starts from empty either way: true rebuilds the selection from the loaded items and
        // false leaves it empty. Example: 5 items are loaded, 1 of them without access, and 2 are
        // selected. true gives 4, false gives 0. The listener is told even when the count stays
        // the same.
        int before = selectionManager.getSelectedCount();
        selectionManager.clear();
        allSelected = selected;
        if (selected) {
            for (MailListItem<?> item : items) {
                if (isItemSelectable(item)) {
                    selectionManager.put(idOf(item), item);
                }
            }
        } else {
            // Real select-all ends with select-all; selecting all never turns it on.
            realSelectAll = false;
        }
        int after = selectionManager.getSelectedCount();
        notifySelectionMode(before, after);
        if (listener != null) {
            listener.onItemSelectionChanged(before, after,
                    OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL, selected);
        }
        notifyDataSetChanged();
    }

    /**
     * True when "select all" means every letter of the folder, not only those loaded.
     */
    public boolean isRealSelectAll() {
        return realSelectAll;
    }

    /**
     * Under a real select-all the folder's own count of letters is the selection's size.
     */
    public boolean isFolderCountKnown() {
        return isRealSelectAll();
    }

    /** Same as {@link #hasSelectedItems}. */
    public boolean hasSelection() {
        return hasSelectedItems();
    }

    /** Same as {@link #selectAll}. */
    public void selectAllItems() {
        selectAll();
    }

    /** Same as {@link #unselectAll}. */
    public void deselectAllItems() {
        unselectAll();
    }

    /** Same as {@link #getItemsOfType}. */
    public <T> List<T> getItemsByIds(Class<T> clazz, Collection<String> ids) {
        return getItemsOfType(clazz, ids);
    }

    /** Same as {@link #notifyDataChanged}. */
    public void notifyChanged() {
        notifyDataChanged();
    }

    /**
     * The selected letters (threads and other rows left out).
     */
    public List<ru.pelraro.data.entities.MailMessage> getSelectedMessages() {
        return getItemsOfType(ru.pelraro.data.entities.MailMessage.class, getSelectedIds());
    }

    // The only place that turns real select-all on.
    public void setRealSelectAll(boolean realSelectAll) {
        this.realSelectAll = realSelectAll;
    }

    public StateList getSelectionState() {
        // The ids come in selection order.
        return new StateList(getSelectedIds());
    }

    public boolean restoreSelectAllState(@Nullable StateList state) {
        // The saved ids are not read: every selectable loaded item is selected through
        // setAllSelected, and the result is always true.
        setAllSelected(true);
        return true;
    }

    /**
     * Selects again the saved items that the list holds; false when there is nothing to restore.
     */
    public boolean restoreSelectedState(@Nullable StateList state) {
        // False for a null state or an empty list; true otherwise, even when no saved id is found.
        if (state == null || items.isEmpty()) {
            return false;
        }
        // Adds to the current selection without telling the listener and without redrawing the
        // rows.
        for (MailListItem<?> item : items) {
            if (state.contains(idOf(item))) {
                selectionManager.put(idOf(item), item);
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- header

    /**
     * The letter open beside the list; its row is shown as the primary one.
     */
    public void setHeaderInfo(@Nullable HeaderInfo headerInfo) {
        // The base createMatcher gives null, so unless it is overridden no row becomes primary.
        matcher = headerInfo == null ? null : createMatcher(headerInfo);
        notifyDataSetChanged();
    }

    @Nullable
    public Matcher<MailListItem<?>> createMatcher(HeaderInfo headerInfo) {
        return null;
    }

    // ---------------------------------------------------------------- rows

    public void setViewTypeFactoryCreator(ViewTypeFactoryCreator creator) {
        // The base initViewTypeFactory does nothing; the rows are redrawn so they pick up any view
        // types a subclass builds there.
        initViewTypeFactories(creator);
        notifyDataSetChanged();
    }

    public void applyViewTypeFactoryCreator(ViewTypeFactoryCreator creator) {
        setViewTypeFactoryCreator(creator);
    }

    public void initViewTypeFactories(ViewTypeFactoryCreator creator) {
        initViewTypeFactory(creator);
    }

    public void initViewTypeFactory(ViewTypeFactoryCreator creator) {
    }

    /**
     * The appearance settings: snippets and avatars shown or not.
     */
    public ViewTypeFactoryCreator.ViewTypeOptions getViewTypeOptions() {
        // Both settings are true when they were never stored.
        return new ViewTypeFactoryCreator.ViewTypeOptions(
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_key_appearance_snippets", true),
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_key_appearance_avatar", true));
    }

    public int getViewTypeForPosition(int position) {
        // Every position gets the same type, so any row can be reused for any item;
        // onBindViewHolder chooses the look.
        return VIEW_TYPE_OFFSET;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeForPosition(position);
    }

    @Nullable
    public V createItemViewHolder(ViewGroup convertView, int viewType) {
        return createViewHolderViews(convertView, viewType);
    }

    @Nullable
    public V createViewHolderViews(ViewGroup convertView, int viewType) {
        return null;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        // V must be a non-null MailItemViewHolderViews for the cast and getRoot to work; the base
        // createViewHolderViews gives null, so a subclass supplies the views.
        pendingViews = createItemViewHolder(parent, viewType);
        return ((MailItemViewHolderViews) pendingViews).getRoot();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(QuickActionView parent, int viewType) {
        // Takes the views parked by the preceding onCreateView; clearing the field keeps one set
        // of views from going to two holders.
        MailHeaderViewHolder<V, MailListItem<?>> holder = new MailHeaderViewHolder<>(parent, pendingViews);
        pendingViews = null;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MailListItem<?> item = getItem(position);
        ItemViewType viewType;
        // The order sets the priority: the open letter beats selected, and selected beats
        // disabled. Example: a selected row that is also the open letter is drawn as primary.
        if (matcher != null && matcher.matches(item)) {
            viewType = getPrimaryItemViewType(position);
        } else if (selectionManager.isSelected(idOf(item))) {
            viewType = getSecondaryItemViewType(position);
        } else if (!isMessageEnabled(item)) {
            viewType = getTertiaryItemViewType(position);
        } else {
            viewType = getCommonItemViewType(position);
        }
        // Every holder here comes from onCreateViewHolder, which only makes MailHeaderViewHolder.
        MailHeaderViewHolder<V, MailListItem<?>> header = (MailHeaderViewHolder<V, MailListItem<?>>) holder;
        viewType.bindView(holder, header.getViews(), item, position);
        QuickActionView quickActionView = holder.getQuickActionView();
        if (quickActionView != null) {
            // Set on each bind, since holders are reused. Swiping is off in selection mode and on
            // rows that isHeaderSwipeable refuses.
            quickActionView.setSwipeEnabled(isHeaderSwipeable(item) && !isSelectionMode());
        }
    }

    /**
     * The view type of an ordinary row; by default chosen by the kind of item.
     */
    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getCommonItemViewType(int position) {
        MailListItem<?> item = getItem(position);
        // The first matching kind wins: an item that is both a MailMessage and a thread gets the
        // letter type.
        if (item instanceof MailMessage) {
            return getMailViewType(position);
        } else if (item instanceof MetaThread) {
            return getMetaThreadViewType(position);
        } else if (item instanceof MailThreadRepresentation) {
            return getThreadViewType(position);
        }
        return getDefaultViewType(position);
    }

    /**
     * The view type of a selected row.
     */
    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getSecondaryItemViewType(int position) {
        return getCommonItemViewType(position);
    }

    /**
     * The view type of a row that cannot be opened.
     */
    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getTertiaryItemViewType(int position) {
        return getCommonItemViewType(position);
    }

    /**
     * The view type of the row of the letter open beside the list.
     */
    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getPrimaryItemViewType(int position) {
        return getCommonItemViewType(position);
    }

    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getMailViewType(int position) {
        return getDefaultViewType(position);
    }

    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getMetaThreadViewType(int position) {
        return getDefaultViewType(position);
    }

    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getThreadViewType(int position) {
        return getDefaultViewType(position);
    }

    public ItemViewType<ItemViewHolder, V, MailListItem<?>> getDefaultViewType(int position) {
        // Reached for items of no known kind, and by default through every kind-specific getter,
        // so a subclass overrides these or binding throws.
        throw new IllegalStateException("No view type for position " + position);
    }

    // ---------------------------------------------------------------- quick actions

    /**
     * A touch on a row closes the quick actions open on another.
     */
    public void onItemInteraction() {
        closeQuickActions();
    }

    public boolean isMailHolder(QuickActionsAdapter.QaHolder holder) {
        return holder instanceof MailHeaderViewHolder;
    }

    /**
     * Only the quick actions of letter rows are tracked.
     */
    public boolean shouldTrackQuickActions(QuickActionsAdapter.QaHolder holder) {
        return isMailHolder(holder);
    }

    /**
     * Tells whether the row of a letter is open in the screen that hosts the list.
     */
    public interface FragmentController {
        boolean isMessageEnabled(MailListItem<?> message);
    }

    /**
     * Tells whether an item is the one a header points at.
     */
    public interface Matcher<T> {
        boolean matches(T item);
    }

    /**
     * Marks a screen that shows the list's selection; it is not told of single rows.
     */
    public interface HeaderUnselectedListener {
    }

    /**
     * The ids of the selected items, kept over a screen re-creation.
     */
    public static class StateList extends ArrayList<String> implements Serializable {
        private static final long serialVersionUID = 1L;

        public StateList(Collection<String> ids) {
            super(ids);
        }
    }

    /**
     * Whether an item may be selected: selection must be on and the item accessible.
     */
    public class SelectionChecker {
        /**
         * An inner class, so it calls the adapter's own, possibly overridden, isSelectionEnabled
         * and hasAccess.
         */
        public boolean isSelectable(MailListItem<?> item) {
            return isSelectionEnabled() && hasAccess(item);
        }
    }

    /**
     * The selected items by id, in selection order.
     */
    public static class SelectionManager {
        private final Map<String, MailListItem<?>> selected = new LinkedHashMap<>();

        public boolean isSelected(String id) {
            return selected.containsKey(id);
        }

        @Nullable
        public MailListItem<?> get(String id) {
            return selected.get(id);
        }

        public int getSelectedCount() {
            return selected.size();
        }

        /**
         * Putting an id that is already present replaces its item but keeps its place in the
         * order.
         */
        void put(String id, MailListItem<?> item) {
            selected.put(id, item);
        }

        void remove(String id) {
            selected.remove(id);
        }

        void clear() {
            selected.clear();
        }

        void retain(Map<String, MailListItem<?>> present) {
            // Keys are trimmed first, so the loop below only sees ids that present holds and never
            // stores null.
            selected.keySet().retainAll(present.keySet());
            for (Map.Entry<String, MailListItem<?>> entry : selected.entrySet()) {
                // Setting a value while iterating over entrySet is allowed and does not change the
                // order.
                entry.setValue(present.get(entry.getKey()));
            }
        }
    }
}
