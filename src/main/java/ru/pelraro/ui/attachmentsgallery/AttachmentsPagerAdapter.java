package ru.pelraro.ui.attachmentsgallery;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The pages of the gallery: an AttachFragment for each attachment of the letter, in the order of
 * its tiles. Until the letter's attachments are read it holds the tapped one alone. A page's id is
 * its tile position, so the tapped page stays as it is when the others join around it. Only the
 * current page is visible to the user and shows its menu.
 */
class AttachmentsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final Bundle arguments;
    private List<AttachHolder> pages;
    private int firstPosition;

    /**
     * The arguments are those of every page: the letter's id, account and sender.
     */
    AttachmentsPagerAdapter(Context context, FragmentManager fragmentManager, Bundle arguments,
                            AttachHolder tapped, int tappedPosition) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
        this.arguments = arguments;
        this.pages = Collections.singletonList(tapped);
        this.firstPosition = tappedPosition;
    }

    /**
     * All the attachments of the letter, the tapped one among them.
     */
    void setPages(List<AttachHolder> pages) {
        this.pages = pages;
        firstPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle(arguments);
        args.putSerializable("attach_holder", pages.get(position));
        return AttachFragment.newInstance(context, args);
    }

    @Override
    public long getItemId(int position) {
        return firstPosition + position;
    }

    @Override
    public int getItemPosition(@NonNull Object page) {
        int position = pages.indexOf(((Fragment) page).requireArguments().getSerializable("attach_holder"));
        return position < 0 ? POSITION_NONE : position;
    }
}
