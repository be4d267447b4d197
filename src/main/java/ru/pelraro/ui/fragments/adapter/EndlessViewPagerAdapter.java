package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The pages of the reading screen: one letter of the list a page, in the list's order. While the
 * list has more letters on the server, a last page follows the letters; reaching it asks the
 * listener for the next part of the list. The current header is the letter the user reads; while
 * the loaded headers do not hold it (a letter opened from a push, or a list not loaded yet), it is
 * the first page.
 */
public class EndlessViewPagerAdapter extends FragmentStatePagerAdapter {

    private final EndlessRegularAdapter<BaseMailMessagesAdapter<?>> endlessAdapter;
    private final BaseMailMessagesAdapter<?> mailsAdapter;
    @Nullable
    private final EndlessAdapterLoader.AdapterListener adapterListener;
    private final List<HeaderInfo> headers = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateHeaders();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateHeaders();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateHeaders();
        }
    };
    private HeaderInfo currentHeader;
    private List<String> pagedIds = new ArrayList<>();
    private int pagedCount = -1;

    public EndlessViewPagerAdapter(Context context, FragmentManager fragmentManager, HeaderInfo currentHeader,
                                   BaseMailMessagesAdapter<?> mailsAdapter,
                                   @Nullable EndlessAdapterLoader.AdapterListener adapterListener) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.currentHeader = currentHeader;
        this.mailsAdapter = mailsAdapter;
        this.adapterListener = adapterListener;
        endlessAdapter = new EndlessRegularAdapter<>(context, new BannersAdapterWrapper(mailsAdapter), mailsAdapter);
        endlessAdapter.registerAdapterDataObserver(observer);
        updateHeaders();
    }

    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getEndlessAdapter() {
        return endlessAdapter;
    }

    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getListAdapter() {
        return endlessAdapter;
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public HeaderInfo getHeader(int position) {
        return headers.get(position);
    }

    public void setCurrentHeader(HeaderInfo currentHeader) {
        this.currentHeader = currentHeader;
    }

    @Nullable
    public String getCurrentMailId() {
        return currentHeader == null ? null : currentHeader.getMailMessageId();
    }

    public int getCurrentHeaderIndex() {
        return getPosition(getCurrentMailId());
    }

    /**
     * The page of the letter, -1 when it is not loaded.
     */
    public int getPosition(@Nullable String mailId) {
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getMailMessageId().equals(mailId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return headers.size() + (endlessAdapter.isLoadMoreFooterShown() || headers.isEmpty() ? 1 : 0);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position < headers.size()) {
            return MailViewFragment.newInstance(headers.get(position));
        }
        if (adapterListener != null) {
            adapterListener.loadMoreItems();
        }
        return new Fragment();
    }

    /**
     * The shown page is the primary one: its letter's body is rendered now, the neighbours' when
     * they are shown.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof MailViewFragment) {
            ((MailViewFragment) object).updateContentHeight();
        }
    }

    /**
     * Pages move as letters come and go, so each is looked up again; while the pages are those made
     * last (the same letters, the same footer), they stay: the current letter may still be at work,
     * as when its action moves the screen on to the next letter.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return pagesAreCurrent() ? POSITION_UNCHANGED : POSITION_NONE;
    }

    private boolean pagesAreCurrent() {
        return pagedIds.equals(mailIds()) && pagedCount == getCount();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        pagedIds = mailIds();
        pagedCount = getCount();
    }

    public void release() {
        endlessAdapter.unregisterAdapterDataObserver(observer);
    }

    /**
     * The pages are made again only when the letters or their order changed: a list that comes
     * again with the same letters keeps the pages (and their loaded letters) as they are. The
     * footer page counts too: its state has changed already when the list tells of it.
     */
    private void updateHeaders() {
        headers.clear();
        for (MailListItem<?> item : mailsAdapter.getItems()) {
            if (item instanceof MailMessage) {
                headers.add(HeaderInfoBuilder.fromMailMessage((MailMessage) item));
            }
        }
        if (currentHeader != null && getPosition(currentHeader.getMailMessageId()) < 0) {
            headers.add(0, currentHeader);
        }
        if (!pagesAreCurrent()) {
            notifyDataSetChanged();
        }
    }

    private List<String> mailIds() {
        List<String> ids = new ArrayList<>();
        for (HeaderInfo header : headers) {
            ids.add(header.getMailMessageId());
        }
        return ids;
    }
}
