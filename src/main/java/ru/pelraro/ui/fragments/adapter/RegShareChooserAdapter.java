/*
 * Lists contacts, each with a checkbox, a name and contact data, and keeps the selection on the
 * Contact objects themselves. setContacts marks every contact selected as it loads them.
 * toggleSelectAll clears all contacts when every one is selected and selects all otherwise.
 * getSelectedContacts collects the checked contacts in list order.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.contact.Contact;

public class RegShareChooserAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Starts as an empty list so counts work before setContacts; a null list passed in later is
	 * also replaced by an empty one.
	 */
	private List<Contact> contacts = Collections.emptyList();

	public RegShareChooserAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Contact getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	public List<Contact> getSelectedContacts() {
		List<Contact> result = new ArrayList<Contact>();
		for (Contact contact : contacts) {
			if (contact.isSelected()) {
				result.add(contact);
			}
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reg_share_chooser_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Contact contact = getItem(position);
		// The checkbox is set from the contact's flag on every bind, so a recycled row never keeps
		// another contact's state.
		viewHolder.checkBox.setChecked(contact.isSelected());
		viewHolder.nameView.setText(contact.getDisplayName());
		viewHolder.dataView.setText(contact.getConnectData());
		return convertView;
	}

	public void toggleSelectAll() {
		// On an empty list areAllSelected is false, so this selects all, which changes nothing.
		setAllSelected(!areAllSelected());
	}

	public void setAllSelected(boolean selected) {
		for (Contact contact : contacts) {
			contact.setSelected(selected);
		}
		notifyDataSetChanged();
	}

	public void setContacts(List<Contact> contacts) {
		if (contacts == null) {
			contacts = Collections.emptyList();
		}
		this.contacts = contacts;
		// The caller's list is kept as is, and its contacts are marked selected in place.
		setAllSelected(true);
		notifyDataSetChanged();
	}

	public void clearContacts() {
		this.contacts = Collections.emptyList();
		// Invalidated rather than changed, so the list treats the old data as no longer valid.
		notifyDataSetInvalidated();
	}

	private boolean areAllSelected() {
		// Builds the whole selected list just to count it, so each call walks every contact; an
		// empty list counts as not all selected.
		return getSelectedContacts().size() == getCount() && getCount() > 0;
	}

	private static class ViewHolder {

		private CheckBox checkBox;
		private TextView nameView;
		private TextView dataView;

		private ViewHolder(View v) {
			// The checkbox id comes from the com.vk.qr resource class, unlike the other two ids.
			checkBox = v.findViewById(com.vk.qr.R.id.checkbox);
			nameView = v.findViewById(R.id.name);
			dataView = v.findViewById(R.id.data);
		}

	}

}
