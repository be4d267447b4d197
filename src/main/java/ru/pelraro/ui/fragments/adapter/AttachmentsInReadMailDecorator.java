package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

/**
 * Spaces the attachments of a letter, the first one by the attachments' first padding.
 */
public class AttachmentsInReadMailDecorator extends BaseAttachmentsDecorator {

    private final int firstItemPadding;

    public AttachmentsInReadMailDecorator(Context context) {
        super(context);
        firstItemPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
    }

    @Override
    protected int getFirstItemPadding() {
        return firstItemPadding;
    }
}
