package com.dravavik.util.history;

import java.io.Serializable;
import java.util.Date;

/**
 * A trivial implementation of an event.  SimpleEvents
 * have equality semantics based on their values.
 *
 */
class SimpleEvent implements Serializable, Event {

    private String code;
    private String message;
    private Date date;

    /**
     * Creates an event with the given code and message and a
     * timestamp of now.
     */
    public SimpleEvent(String code, String message)  {
        // Stamped with the creation time.
        this(code, message, new Date());
    }
    
    /**
     * Creates an event with the given code, message and timestamp.
     */
    public SimpleEvent(String code, String message, Date date) {
        this.code = code;
        this.message = message;
        this.date = date;
    }
    
    
    public Date getDate() {
        return date;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
    
    /**
     * Matches any Event with equal date, code and message, not only a SimpleEvent; a null field
     * throws a NullPointerException.
     */
    public boolean equals(Object ob) {
        if (!(ob instanceof Event))
            return false;
        Event e = (Event) ob;
        return getDate().equals(e.getDate())
            && getCode().equals(e.getCode())
            && getMessage().equals(e.getMessage());
    }
    
    /**
     * Uses the same three fields as equals, so equal events have equal hash codes.
     */
    public int hashCode() {
        return getDate().hashCode()
            + getCode().hashCode()
            + getMessage().hashCode();
    }
    
    public String toString() {
        return super.toString();
    }
    
} //SimpleEvent
