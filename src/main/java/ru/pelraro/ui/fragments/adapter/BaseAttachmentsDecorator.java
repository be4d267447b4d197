/*
 * Sets horizontal gaps between attachment items: the first item's left gap comes from the
 * subclass, later items get the attachment_spaces gap, and only the last item gets a right gap,
 * sized from attachment_first_padding.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAttachmentsDecorator extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int firstPadding;
    private final int endPadding;

    public BaseAttachmentsDecorator(Context context) {
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.attachment_spaces);
        firstPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
        endPadding = 0;
    }

    protected abstract int getFirstItemPadding();

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, RecyclerView parent, @NotNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            boolean first = itemPosition == 0;
            // Example with three items: position 0 gets left getFirstItemPadding() and right 0,
            // position 2 gets left spacing and right firstPadding, and a single item gets both
            // edges. With no adapter set the offsets are left unchanged.
            boolean last = itemPosition == adapter.getItemCount() - 1;
            outRect.left = first ? getFirstItemPadding() : spacing;
            outRect.right = last ? firstPadding : endPadding;
        }
    }

}
