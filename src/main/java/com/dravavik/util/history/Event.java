package com.dravavik.util.history;

import java.util.Date;

/**
 * A event is an atomic object describing something that occurred
 * at a particular point in time.
 *
 */
public interface Event {
    
    /** 
     * Returns the timestamp of this event.
     */
    public Date getDate();      
    
    /**
     * Returns a code describing the type of event.  The
     * semantics of the code are application specific.
     */
    public String getCode();
    
    /**
     * Returns the message describing the event.
     */
    public String getMessage();
}
