/*
 * collect pulls items from an iterator until it runs out or both lists are full. Each letter or
 * representation supplies its sender string. The lowercased domain part goes into an ordered set,
 * and the full text, with the subject and unread flag, goes into the senders list. Items of any
 * other type are skipped.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.CloseableIterator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * Collects, newest first, the distinct sender domains and the senders of the letters (or thread
 * representations) of a meta thread folder, at most MAX_ITEMS of each.
 */
public class LastDomainsConfigurator {

    static final int MAX_ITEMS = 10;

    private static final Pattern EMAIL = Pattern.compile("([^<\\s\"]+)@([^>\\s\"]+)");

    private final Set<String> domains = new LinkedHashSet<>();
    private final List<MetaThread.LastSender> senders = new ArrayList<>();

    public void collect(CloseableIterator<?> iterator) {
        // Iteration stops once both limits are reached, so later rows are never read; this method
        // does not close the iterator.
        while (iterator.hasNext() && (domains.size() < MAX_ITEMS || senders.size() < MAX_ITEMS)) {
            Object item = iterator.next();
            if (item instanceof MailMessage) {
                MailMessage message = (MailMessage) item;
                add(message.getFrom(), message.getSubject(), message.isUnread());
            } else if (item instanceof MailThreadRepresentation) {
                MailThreadRepresentation representation = (MailThreadRepresentation) item;
                add(representation.getFrom(), representation.getSubject(), representation.isUnread());
            }
        }
    }

    private void add(String from, String subject, boolean unread) {
        if (from == null) {
            return;
        }
        Matcher matcher = EMAIL.matcher(from);
        // A sender with no address still counts toward senders. A repeated domain leaves the set
        // unchanged, so domains can stay below MAX_ITEMS while senders fills up.
        if (matcher.find() && domains.size() < MAX_ITEMS) {
            domains.add(matcher.group(2).toLowerCase(Locale.ROOT));
        }
        if (senders.size() < MAX_ITEMS) {
            senders.add(new MetaThread.LastSender(from, subject, unread));
        }
    }

    public List<String> getDomains() {
        return new ArrayList<>(domains);
    }

    public List<MetaThread.LastSender> getSenders() {
        // Returns the live list, not a copy as getDomains does.
        return senders;
    }
}
