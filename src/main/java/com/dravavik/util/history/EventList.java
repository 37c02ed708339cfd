package com.dravavik.util.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The events of a {@link History}, kept in date order; events of the same
 * date keep the order they were added in, and equal events all stay.
 */
public class EventList implements Serializable {

    private List events = new ArrayList();

    public EventList() {
    }

    /**
     * Adds an event after every event that is not later than it.
     */
    public void add(Event event) {
        int i = events.size();
        while (i > 0 && isLater((Event) events.get(i - 1), event))
            i--;
        events.add(i, event);
    }

    /**
     * @return the events, earliest first
     */
    public Iterator iterator() {
        return events.iterator();
    }

    private static boolean isLater(Event a, Event b) {
        if (a.getDate() == null || b.getDate() == null)
            return false;
        return a.getDate().after(b.getDate());
    }
}
