package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.ui.quickactions.QuickActionInfo;

/**
 * Adapter whose rows can be swiped open to show quick action buttons. Each row is a
 * QuickActionView around the view from onCreateView; the buttons come from
 * createLeftActionsAdapter and createRightActionsAdapter when the row is swiped. Only one row has
 * its actions open at a time.
 */
public abstract class QuickActionsAdapter<H extends QuickActionsAdapter.QaHolder> extends RecyclerView.Adapter<H> {

    private OnQaOpenListener<QaHolder> onQaOpenListener;
    @Nullable
    private QaHolder openedHolder;
    private boolean quickActionsEnabled = true;
    @Nullable
    private Context context;

    private final QuickActionsRecycler quickActionsListener = new QuickActionsRecycler() {
        @Override
        public void recycle() {
            closeQuickActions();
        }
    };

    public QuickActionsAdapter() {
    }

    /**
     * The adapter keeps the context its rows are made in.
     */
    public QuickActionsAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Creates the content view of a row; it is put into the row's QuickActionView.
     */
    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract H onCreateViewHolder(QuickActionView parent, int viewType);

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        QuickActionView quickActionView = new QuickActionView(parent.getContext());
        quickActionView.setContentView(onCreateView(parent, viewType));
        H holder = onCreateViewHolder(quickActionView, viewType);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        holder.setAdapter(this);
        QuickActionView view = holder.getQuickActionView();
        if (view != null) {
            view.setSwipeEnabled(quickActionsEnabled);
            view.setActionsSource(left -> {
                int at = holder.getBindingAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return null;
                }
                return left ? createLeftActionsAdapter(at, quickActionsListener) : createRightActionsAdapter(at, quickActionsListener);
            });
        }
    }

    @Override
    public void onViewRecycled(@NonNull H holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    /**
     * The actions shown when a row is swiped to the left. By default those of createActionsAdapter.
     */
    @Nullable
    public ActionsAdapter createLeftActionsAdapter(int position, @Nullable QuickActionsRecycler recycler) {
        return createActionsAdapter(position, recycler);
    }

    /**
     * The actions shown when a row is swiped to the right; none by default.
     */
    @Nullable
    public ActionsAdapter createRightActionsAdapter(int position, @Nullable QuickActionsRecycler recycler) {
        return null;
    }

    @Nullable
    public ActionsAdapter createActionsAdapter(int position, @Nullable QuickActionsRecycler recycler) {
        return null;
    }

    /**
     * The id that identifies the row at the position across data changes.
     */
    public Object getStableItemId(int position) {
        return getItemId(position);
    }

    public QuickActionsRecycler getQuickActionsListener() {
        return quickActionsListener;
    }

    public void setOnQaOpenListener(OnQaOpenListener<QaHolder> onQaOpenListener) {
        this.onQaOpenListener = onQaOpenListener;
    }

    public void setQuickActionsEnabled(boolean quickActionsEnabled) {
        this.quickActionsEnabled = quickActionsEnabled;
        if (!quickActionsEnabled) {
            closeQuickActions();
        }
        notifyDataSetChanged();
    }

    public boolean isQuickActionsVisible(QaHolder holder) {
        return holder != null && holder == openedHolder && holder.isQuickActionsOpened();
    }

    public void closeQuickActions() {
        QaHolder holder = openedHolder;
        if (holder != null) {
            holder.closeQuickActions();
        }
    }

    void onQaStateChanged(QaHolder holder, boolean opened) {
        if (opened) {
            if (openedHolder != null && openedHolder != holder) {
                openedHolder.closeQuickActions();
            }
            openedHolder = holder;
        } else if (openedHolder == holder) {
            openedHolder = null;
        }
        if (onQaOpenListener != null) {
            onQaOpenListener.onQaOpen(opened, holder);
        }
    }

    /**
     * Closes the quick actions of a row once one of its actions is performed.
     */
    public interface QuickActionsRecycler {
        void recycle();
    }

    public interface OnQaOpenListener<T extends QaHolder> {
        void onQaOpen(boolean isOpen, T holder);
    }

    /**
     * One quick action: how its button looks, whether it can be pressed and what it does.
     */
    public static class ActionHolder {
        private final QuickActionInfo info;
        private final boolean enabled;
        private final View.OnClickListener listener;
        /**
         * The action belongs to a web banner's row.
         */
        private boolean webBanner;

        public ActionHolder(QuickActionInfo info, View.OnClickListener listener) {
            this(info, true, listener);
        }

        public ActionHolder(QuickActionInfo info, boolean enabled, View.OnClickListener listener) {
            this.info = info;
            this.enabled = enabled;
            this.listener = listener;
        }

        public QuickActionInfo getInfo() {
            return info;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public void setWebBanner(boolean webBanner) {
            this.webBanner = webBanner;
        }

        public boolean isWebBanner() {
            return webBanner;
        }
    }

    /**
     * Shows each ActionHolder as an icon over its title; a press runs the action and closes the
     * row's quick actions.
     */
    public static class ActionsAdapterImpl implements ActionsAdapter {
        private final List<ActionHolder> actions;
        @Nullable
        private final QuickActionsRecycler recycler;

        public ActionsAdapterImpl(List<ActionHolder> actions, @Nullable QuickActionsRecycler recycler) {
            this.actions = actions;
            this.recycler = recycler;
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        public ActionHolder getItem(int position) {
            return actions.get(position);
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            final ActionHolder action = actions.get(position);
            Context context = parent.getContext();
            QuickActionInfo info = action.getInfo();
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(info.getTitle());
            button.setCompoundDrawablesWithIntrinsicBounds(0, info.getIcon(), 0, 0);
            TextViewCompat.setCompoundDrawableTintList(button,
                    ColorStateList.valueOf(ContextCompat.getColor(context, info.getColors().getTint())));
            button.setTextColor(ContextCompat.getColor(context, info.getColors().getForeground()));
            button.setBackgroundColor(ContextCompat.getColor(context, info.getColors().getBackground()));
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            button.setPadding(padding, 0, padding, 0);
            button.setEnabled(action.isEnabled());
            button.setAlpha(action.isEnabled() ? 1f : 0.4f);
            button.setTag(info.getTag());
            button.setOnClickListener(v -> {
                if (recycler != null) {
                    recycler.recycle();
                }
                if (action.getListener() != null) {
                    action.getListener().onClick(v);
                }
            });
            // One line each, as wide as its label; the buttons share the row's width only when they
            // need more than it has.
            button.setSingleLine(true);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            return button;
        }
    }

    /**
     * Holder of a row with quick actions; its item view is the row's QuickActionView (or, for
     * rows built without one, the given view).
     */
    public static class QaHolder extends RecyclerView.ViewHolder {
        @Nullable
        private QuickActionsAdapter<?> adapter;

        public QaHolder(View convertView) {
            super(convertView);
            QuickActionView view = getQuickActionView();
            if (view != null) {
                view.setOnStateChangedListener(opened -> {
                    if (adapter != null) {
                        adapter.onQaStateChanged(this, opened);
                    }
                });
            }
        }

        void setAdapter(QuickActionsAdapter<?> adapter) {
            this.adapter = adapter;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        @Nullable
        public QuickActionView getQuickActionView() {
            return itemView instanceof QuickActionView ? (QuickActionView) itemView : null;
        }

        /**
         * The row's own view inside the QuickActionView.
         */
        public View getContentView() {
            QuickActionView view = getQuickActionView();
            return view != null && view.getContentView() != null ? view.getContentView() : itemView;
        }

        public boolean isQuickActionsOpened() {
            QuickActionView view = getQuickActionView();
            return view != null && view.isOpened();
        }

        public void closeQuickActions() {
            QuickActionView view = getQuickActionView();
            if (view != null) {
                view.close();
            }
        }

        /**
         * Called when the holder is recycled; open quick actions are closed.
         */
        public void onRecycled() {
            closeQuickActions();
        }
    }
}
