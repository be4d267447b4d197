package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The addresses a letter can be sent from, for the sender spinner: the accounts first, then the
 * aliases added after them. Each row is the item layout with the address in its text view.
 * Until other accounts are set, the accounts are those of the device.
 */
public class AccountChooserSpinnerAdapter extends BaseAdapter {

    /**
     * A row of the spinner: one sender address.
     */
    public static class Item {

        private final String label;

        public Item(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private final Context context;
    private final LayoutInflater inflater;
    @LayoutRes
    private final int itemLayout;
    private final List<Item> items = new ArrayList<>();
    private int accountsCount;
    private int selectedPosition;

    public AccountChooserSpinnerAdapter(Context context, @LayoutRes int itemLayout) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
        this.context = context;
        setAccounts(Collections.<String>emptyList());
    }

    /**
     * Replaces every address, the aliases too, with these accounts; none given stands for the accounts of the device.
     */
    public void setAccounts(List<String> accounts) {
        items.clear();
        if (accounts.isEmpty()) {
            for (MailboxProfile profile : CommonDataManager.from(context).getAccounts()) {
                items.add(new Item(profile.getLogin()));
            }
        }
        for (String account : accounts) {
            items.add(new Item(account));
        }
        accountsCount = items.size();
        notifyDataSetChanged();
    }

    public void addAll(List<String> addresses) {
        for (String address : addresses) {
            items.add(new Item(address));
        }
        notifyDataSetChanged();
    }

    public int getAccountsCount() {
        return accountsCount;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The position of the address, ignoring case; -1 when it is not there.
     */
    public int indexOfLogin(String login) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLabel() != null && items.get(i).getLabel().equalsIgnoreCase(login)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position of the address, or the first one when it is not there.
     */
    public int findPosition(String login) {
        return Math.max(indexOfLogin(login), 0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(itemLayout, parent, false);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(getItem(position).getLabel());
        }
        return view;
    }
}
