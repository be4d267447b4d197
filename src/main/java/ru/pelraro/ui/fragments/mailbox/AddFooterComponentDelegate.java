package ru.pelraro.ui.fragments.mailbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * How a section of the letter footer puts its view into the footer.
 */
public interface AddFooterComponentDelegate {

    void addComponent(ViewGroup footer, View component);

    /**
     * A section with its own way to add its view.
     */
    interface DelegateProvider {
        AddFooterComponentDelegate getDelegate();
    }

    /**
     * The view goes into the footer as it is.
     */
    class Default implements AddFooterComponentDelegate {
        @Override
        public void addComponent(ViewGroup footer, View component) {
            footer.addView(component);
        }
    }

    /**
     * The view goes into the footer inside a frame of its own.
     */
    class BlankFrame implements AddFooterComponentDelegate {
        @Override
        public void addComponent(ViewGroup footer, View component) {
            FrameLayout frame = new FrameLayout(footer.getContext());
            frame.addView(component);
            footer.addView(frame);
        }
    }
}
