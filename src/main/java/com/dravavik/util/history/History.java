package com.dravavik.util.history;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.Transaction;
import com.dravavik.util.sql.TransactionException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A history is a time-ordered collection of events.
 * The Event class can be extended to capture 
 * application specific custom information.
 *
 */
public class History implements Serializable {

    private Context context;
    /**
     * Events of this history; when loaded they are read back
     * in date order.
     */
    private EventList events = new EventList();    
    /**
     * Key for the rows in HISTORY; every event row is stored under this ID.
     */
    private ID id;
    
    public History(Context cxt) {
        // A new history gets a fresh MISC ID and has no stored events until it is saved.
        this(new ID(ID.Type.MISC), cxt);
    }
    
    private History(ID id, Context c) {
        this.id = id;
        context = c;
    }
    
    public void recordEvent(Event event) {
        events.add(event);
    }
    
    /**
     * 
     * Get an Event instance for later storage in a history.
     * Override on subclass to make custom events.
     */
    
    public Event createEvent(String type, String message) {
        return new SimpleEvent(type, message);
    }
    
    /**
     * 
     * Get an Event instance for later storage in a history.
     * Override on subclass to make custom events.
     */
    
    public Event createEvent(String type, String message, Date d) {
        return new SimpleEvent(type, message, d);
    }
    
    
    public void recordNewEvent(String type, String message) {
        events.add(createEvent(type, message));
    }
    
    public void recordNewEvent(String type, String message, Date d) {
        events.add(createEvent(type, message, d));
    }
    
    /** 
     * @return All events that are deemed to have ocurred on
     * this history
     */
    public Iterator getEvents() {
        return events.iterator();
    }
    
    /**
     * Returns and iterator through those events whose date falls between
     * b and e (inclusive), where null represents a lack of bound.
     */
    public Iterator getEvents(Date b, Date e) {
        if (b == null && e == null)
            return getEvents();
        
        //else filter current iterator
        return new Iterator() {
            // Filtering is lazy; nextEvent caches the match found by hasNext so that repeated
            // hasNext calls do not skip events.
            private Iterator i = getEvents();
            private Event nextEvent = null;
            public boolean hasNext() {
                if (nextEvent != null) 
                    return true;
                
                while (i.hasNext()) {
                    nextEvent = (Event) i.next();
                    // Every event must have a date here, or this call throws a
                    // NullPointerException.
                    long evTime = nextEvent.getDate().getTime();
                    // Both bounds are inclusive; for example, with b and e both at time 100, only
                    // events stamped exactly 100 pass.
                    if ((b == null || evTime >= b.getTime()) &&
                        (e == null || evTime <= e.getTime()))
                        return true;
                }
                nextEvent = null;
                return false;
            }
            
            public Object next() {
                // Calls hasNext first, so next works even when the caller never called hasNext.
                if (!hasNext())
                    throw new NoSuchElementException();
                Event tmp = nextEvent;
                nextEvent = null;  //consumed
                return tmp;
            }
            
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    //
    // persistence
    //
    
    /** 
     * the id that can be used to retrieve this record later.
     */
    public ID getID() {
        return id;
    }
    
    /** 
     * retrieves a History from a connection using it's ID.
     */
    public static History retrieveById(ID id, Context cxt)
        throws TransactionException {
        
        Connection conn = null;
        try {
            // The connection is opened and closed here, so the history is read in its own
            // short-lived transaction.
            conn = InowDBUtil.getConnection(cxt); 
            Transaction t = new Transaction(conn);
            return retrieveById(id, cxt, t); 
        }
        catch (SQLException e) {
            throw new TransactionException("unable to retrieve person: " + e);
        }
        
        finally {
            if (conn != null)
                try { conn.close(); }
                catch (SQLException e) {}
        }
            
    }
    
    /**
     * Same as retrieveById(id, cxt), but uses existing transaction
     * to load the history.
     */
    public static History retrieveById(ID id, Context cxt, Transaction t)
        throws TransactionException {
        History h = new History(id, cxt);
        h.load(t);
        return h;
    }
    
    /**
     * load takes the current identifying information and loads it
     * into this history
     */
    private void load(Transaction t) throws TransactionException {
        
        PreparedStatement pstmt = null;
        try {
            Connection conn = t.getConnection();
            // Rows are read in EVENT_DATE order, so loaded events come back oldest first.
            pstmt = conn.prepareStatement("select * from HISTORY where ID=? order by EVENT_DATE");
            pstmt.setString(1, id.toString());
            
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                String code = rs.getString("CODE");
                String message = rs.getString("MESSAGE");
                // EVENT_DATE is read as epoch milliseconds, matching the getTime value written by
                // save.
                Date d = new Date(rs.getLong("EVENT_DATE"));
                events.add(new SimpleEvent(code, message, d));
            }
        }
        
        catch (SQLException se) {
            throw new TransactionException("unable to read result set when load order: " + se);
        }
        
        finally {
            if (pstmt != null)
                try { pstmt.close(); }
                catch (SQLException e) {}
        }
    }
    
    /** writes or updated the history to the database using its own transaction */
    public void save() throws TransactionException {
        
        Connection conn;
        try {
            conn = InowDBUtil.getConnection(context);
        }
        catch (SQLException se) {
            throw new TransactionException("unable to obtain connection when saving history: " + se);
        }
      
        try {
            // The batch is filled by save(t) and then completed; the connection is closed in
            // finally on every path.
            Transaction t = new Transaction(conn.createStatement());
            save(t);
            t.complete();
            conn.close();
        }   
        
        catch (SQLException se) {
            throw new TransactionException("unable to read result set when load order: " + se);
        }
        
        finally { 
            try { conn.close(); } catch (Exception e) { }
        }
    }
    
    /**
     * This saves the history using the provided transaction
     */
    public void save(Transaction t) throws TransactionException {
        
        // first do the deletes
        StringBuffer drop = new StringBuffer();
        // Save rewrites the whole history: the delete for this ID is batched first, then every
        // event is inserted again, so the order of these two steps matters.
        drop.append("delete from HISTORY where ID = '");
        drop.append(getID().toString()).append("'");
        
        try {
            Statement stmt = t.getStatement();

            stmt.addBatch(drop.toString());
            
            //add this history
            Iterator i = events.iterator();
            while (i.hasNext()) {
                Event ev = (Event) i.next();
    
                //do inserts
                StringBuffer add = new StringBuffer();
    
                // start preparing the statement
                add.append("insert into HISTORY (CODE, MESSAGE, EVENT_DATE, ID) values (");
                add.append(InowDBUtil.quote(ev.getCode(), 8001)).append(",");
                add.append(InowDBUtil.quote(ev.getMessage(), 8001)).append(",");
                // The timestamp is written as epoch milliseconds, the form load reads back with
                // getLong.
                add.append(InowDBUtil.quote(""+ev.getDate().getTime(), 2)).append(",");
                add.append(InowDBUtil.quote(getID().toString(), 8001)).append(")");
                stmt.addBatch(add.toString());
            }
        }
        catch (SQLException e) {
            throw new TransactionException("unable to save history: " + e);
        }
    }

}
