/*
 * Adds a delete button, tagged R.id.attach_delete, to an attachment view and returns that same
 * view; the existence check keeps repeated calls from adding a second button.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.my.mail.R;

/**
 * Gives an attachment view a delete button (R.id.attach_delete) in its top end corner, unless it
 * has one already.
 */
public final class DeleteButtonDelegate {

    private DeleteButtonDelegate() {
    }

    public static ViewGroup wrap(ViewGroup view) {
        // findViewById also matches the view itself or any descendant, so an existing button
        // anywhere inside skips the whole step.
        if (view.findViewById(R.id.attach_delete) == null) {
            ImageView delete = new ImageView(view.getContext());
            delete.setId(R.id.attach_delete);
            delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            delete.setContentDescription(view.getContext().getString(R.string.quick_action_delete));
            // The gravity places the button top-end only where the view honours FrameLayout
            // parameters.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            view.addView(delete, params);
        }
        return view;
    }
}
