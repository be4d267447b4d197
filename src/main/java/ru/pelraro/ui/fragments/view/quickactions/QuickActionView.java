package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row container of a list with quick actions: it holds the row content and, under it, the action
 * buttons. A horizontal fling to the left opens the left actions, to the right the right actions;
 * the content slides aside by the width of the opened buttons. The row sees the gesture through its
 * list, which may take it from the row (MailList does so for every scroll while quick actions are
 * enabled) and hands it on to its item touch listeners.
 */
public class QuickActionView extends FrameLayout {

    /**
     * Told when the actions open or close by a swipe or a call.
     */
    public interface OnStateChangedListener {
        void onStateChanged(boolean opened);
    }

    /**
     * Builds the actions of a side as it opens, from the row's state at that moment.
     */
    public interface ActionsSource {
        @Nullable
        ActionsAdapter create(boolean left);
    }

    private final LinearLayout leftActions;
    private final LinearLayout rightActions;
    private final GestureDetector gestureDetector;
    private View contentView;
    @Nullable
    private ActionsSource actionsSource;
    private boolean opened;
    private boolean swipeEnabled = true;
    private OnStateChangedListener stateListener;
    @Nullable
    private RecyclerView list;
    /**
     * The gesture the list sees began on this row.
     */
    private boolean tracking;
    private final RecyclerView.OnItemTouchListener listTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                tracking = rv.findChildViewUnder(e.getX(), e.getY()) == QuickActionView.this;
            }
            return tracking && gestureDetector.onTouchEvent(e);
        }
    };

    public QuickActionView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftActions = createActionsLayout(Gravity.END);
        rightActions = createActionsLayout(Gravity.START);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (opened) {
                    close();
                } else if (velocityX < 0) {
                    open(true);
                } else {
                    open(false);
                }
                return true;
            }
        });
    }

    private LinearLayout createActionsLayout(int gravity) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setVisibility(GONE);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return layout;
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // The content lies above the action buttons.
        addView(view);
    }

    public View getContentView() {
        return contentView;
    }

    public void setActionsSource(@Nullable ActionsSource actionsSource) {
        close();
        this.actionsSource = actionsSource;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setOnStateChangedListener(OnStateChangedListener stateListener) {
        this.stateListener = stateListener;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Opens the left actions (the row moves left) or the right ones. Nothing opens when that side
     * has no actions.
     */
    public void open(boolean left) {
        ActionsAdapter adapter = actionsSource != null ? actionsSource.create(left) : null;
        if (adapter == null || adapter.getCount() == 0 || contentView == null) {
            return;
        }
        LinearLayout container = left ? leftActions : rightActions;
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, container));
        }
        container.setVisibility(VISIBLE);
        container.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Math.max(getHeight(), 1), MeasureSpec.AT_MOST));
        int width = container.getMeasuredWidth();
        contentView.setTranslationX(left ? -width : width);
        setOpened(true);
    }

    public void close() {
        if (contentView != null) {
            contentView.setTranslationX(0);
        }
        leftActions.setVisibility(GONE);
        rightActions.setVisibility(GONE);
        leftActions.removeAllViews();
        rightActions.removeAllViews();
        setOpened(false);
    }

    private void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            if (stateListener != null) {
                stateListener.onStateChanged(opened);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof RecyclerView) {
            list = (RecyclerView) getParent();
            list.addOnItemTouchListener(listTouchListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (list != null) {
            list.removeOnItemTouchListener(listTouchListener);
            list = null;
        }
    }
}
