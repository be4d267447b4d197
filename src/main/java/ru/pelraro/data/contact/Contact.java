/*
 * A mutable, serializable holder for one address book contact. copy gives an independent
 * duplicate, and getConnectData works out a value to reach the contact by when none was set.
 */
package ru.pelraro.data.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the address book: name, email, phones. "selected" marks it in choosers.
 */
public class Contact implements Serializable {

    private long id;
    private String displayName;
    private String email;
    /**
     * setPhones copies the list it is given, so the caller's later changes do not reach this
     * contact; passing a null list makes it throw.
     */
    private List<String> phones = new ArrayList<>();
    private String connectData;
    private boolean selected;

    public Contact() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the live list, so changes made through it alter this contact.
     */
    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = new ArrayList<>(phones);
    }

    /**
     * What the contact is reached by in a chooser: the email, or the first phone without one.
     */
    public String getConnectData() {
        if (connectData != null) {
            return connectData;
        }
        // A set connectData wins, then the email, then the first phone; with no email and no
        // phones the result is null. For example, a null email with phones [a, b] gives a.
        return email != null ? email : (phones.isEmpty() ? null : phones.get(0));
    }

    public void setConnectData(String connectData) {
        this.connectData = connectData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Contact copy() {
        Contact contact = new Contact();
        contact.id = id;
        contact.displayName = displayName;
        contact.email = email;
        // The phone list is copied so the duplicate's phones are independent; the other fields are
        // strings or primitives and are assigned directly.
        contact.phones = new ArrayList<>(phones);
        contact.connectData = connectData;
        contact.selected = selected;
        return contact;
    }

    @Override
    public String toString() {
        return "Contact{id=" + id + ", name='" + displayName + "', email='" + email + "'}";
    }
}
