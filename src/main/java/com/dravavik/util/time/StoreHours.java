package com.dravavik.util.time;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * StoreHours Class to store the hours that are looked up based on the current 
 * time of the day and the information that was put into the database for 
 * each store.  Furthermore, it keeps track of the current status (OPEN|CLOSED),
 * and the actual hours of operation for that day.
 */
public class StoreHours implements Serializable {
    
	/**
	 * The keys 1..7 match Calendar.DAY_OF_WEEK values, SUNDAY=1 through SATURDAY=7. The *Cols maps
	 * go from day to column, and the *Vals maps go the other way.
	 */
	private static final Map openCols  = new HashMap();
	private static final Map closeCols = new HashMap();
	private static final Map openVals  = new HashMap();
	private static final Map closeVals = new HashMap();
	private static final List openList;
	private static final List closeList;
	/**
	 * Maps a day Integer to a List of OpenPeriod. Only the first period of each day is ever
	 * written to or read from the table.
	 */
	private Map    myPeriods;
	
    private ID     myStoreId;
    
    static {
    	openCols.put  (new Integer(1),"SUN_OPEN");
    	closeCols.put (new Integer(1),"SUN_CLOSE");
    	openCols.put  (new Integer(2),"MON_OPEN");
    	closeCols.put (new Integer(2),"MON_CLOSE");
    	openCols.put  (new Integer(3),"TUE_OPEN");
    	closeCols.put (new Integer(3),"TUE_CLOSE");
    	openCols.put  (new Integer(4),"WED_OPEN");
    	closeCols.put (new Integer(4),"WED_CLOSE");
    	openCols.put  (new Integer(5),"THU_OPEN");
    	closeCols.put (new Integer(5),"THU_CLOSE");
    	openCols.put  (new Integer(6),"FRI_OPEN");
    	closeCols.put (new Integer(6),"FRI_CLOSE");
    	openCols.put  (new Integer(7),"SAT_OPEN");
    	closeCols.put (new Integer(7),"SAT_CLOSE");
    	
    	openVals.put("SUN_OPEN",new Integer(1));
    	closeVals.put("SUN_CLOSE",new Integer(1));
    	openVals.put("MON_OPEN",new Integer(2));
    	closeVals.put("MON_CLOSE",new Integer(2));
    	openVals.put("TUE_OPEN",new Integer(3));
    	closeVals.put("TUE_CLOSE",new Integer(3));
    	openVals.put("WED_OPEN",new Integer(4));
    	closeVals.put("WED_CLOSE",new Integer(4));
    	openVals.put("THU_OPEN",new Integer(5));
    	closeVals.put("THU_CLOSE",new Integer(5));
    	openVals.put("FRI_OPEN",new Integer(6));
    	closeVals.put("FRI_CLOSE",new Integer(6));
    	openVals.put("SAT_OPEN",new Integer(7));
    	closeVals.put("SAT_CLOSE",new Integer(7));
    	
    	// Both lists run in the same Sunday-to-Saturday order, because addDBListing walks them in
    	// step.
    	openList  = new ArrayList();
    	closeList = new ArrayList();
    	openList.add ("SUN_OPEN");
    	openList.add ("MON_OPEN");
    	openList.add ("TUE_OPEN");
    	openList.add ("WED_OPEN");
    	openList.add ("THU_OPEN");
    	openList.add ("FRI_OPEN");
    	openList.add ("SAT_OPEN");
    	closeList.add("SUN_CLOSE");
    	closeList.add("MON_CLOSE");
    	closeList.add("TUE_CLOSE");
    	closeList.add("WED_CLOSE");
    	closeList.add("THU_CLOSE");
    	closeList.add("FRI_CLOSE");
    	closeList.add("SAT_CLOSE");
    }
    
    
    /**
     * Default contructor for this object. 
     * @param id id for store hours
     */
    public StoreHours(ID id) {
        myStoreId = id;
        myPeriods = new HashMap(); //TODO: This might have to be a sorted map based on a TimeZone... or maybe use a list (i.e. MON->1 day, TUE->2,...)
    } // constructor
    
    public void addOpen(int day, String open, String close) {
    	Integer dayInt = new Integer(day);
    	List l = (List)myPeriods.get(dayInt);
    	
    	if (l== null) {
    		l = new ArrayList();
    		myPeriods.put(dayInt, l);
    	}
    	
    	l.add(new OpenPeriod(open, close));
    } // addOpen()
    
    public void clear() {
    	// The keys are copied first, since removing from myPeriods while iterating its own key set
    	// would throw ConcurrentModificationException.
    	Set s = new HashSet();
    	s.addAll(myPeriods.keySet());
    	
    	Iterator i = s.iterator();
    	while(i.hasNext()) {
    		clear(((Integer)i.next()).intValue()); 
    	}  	
    }
    
    public void clear(int day) {
    	Integer dayInt = new Integer(day);
    	myPeriods.remove(dayInt);
    }
   
    /**
     * Returns a new list of "open-close" strings, such as "09:00-17:00". It is empty, not null,
     * for a day with no periods.
     */
    public List times(int day) {
    	List l = new ArrayList();
		List pers = (List)myPeriods.get(new Integer(day));
		
		if (pers != null) {
			Iterator i = pers.iterator();
			while(i.hasNext()) {
				OpenPeriod op = (OpenPeriod)i.next();
				l.add(op.getOpen() + "-" + op.getClose());
			} // while loop
		} // if not null
		
		return l;
    }
    
    /**
     * Returns a copy, so changes to it do not touch this object. It is empty, not null, for an
     * unknown day.
     */
    public List getTimes(int day) {
    	List ret = new ArrayList();
    	List pers = (List)myPeriods.get(new Integer(day));
    	
    	if (pers != null) {
    		ret.addAll(pers);
    	}
    	
    	return ret;
    }
    
    public boolean isInRange(TimeZone tz) {
    	return true;  //TODO needs to be implemented
    }
    
    public boolean isInRange(TimeZone tz, Date d) {
    	return true;  //TODO needs to be implemented
    }
    /**
     * Checks to see if a store is open or not with respect to a certain
     * TimeZone
     * @param tz specific time zone
     * @return boolean true if store is open, false if it isn't
     */
    public boolean isOpenNow(TimeZone tz) {
    	Calendar c = Calendar.getInstance();
    	// Setting the zone makes DAY_OF_WEEK and the period bounds, which are cloned from c, use
    	// the store's local time.
    	c.setTimeZone(tz);
    	
    	List l = (List)myPeriods.get(new Integer(c.get(Calendar.DAY_OF_WEEK)));
    	
    	if (l == null) {
    		return false;
    	}
    	
    	Iterator i = l.iterator();
    	while (i.hasNext()) {
    		OpenPeriod op = (OpenPeriod)i.next();
    		
    		if (op.isInside(c)) {
    			return true;
    		}
    	} // while
    	
    	return false;
    } // isOpenNow()
    
    public boolean isOpeningTime(int day, Calendar time) {
    	List times = getTimes(day);
    	// The formatter uses the zone of the time argument. The match is
    	// exact text, so "9:00" never equals "09:00".
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	sdf.setTimeZone(time.getTimeZone());
    	String t = sdf.format(time.getTime());
    	
    	if (times == null) {
    		return false;
    	}
    	
    	Iterator i = times.iterator();
    	while(i.hasNext()) {
    		OpenPeriod op = (OpenPeriod)i.next();
    		
    		if (op.getOpen().equals(t)) {
    			return true;
    		}
    	}
    	
    	return false;
    } // isOpeningTime()
    
    public boolean isClosingTime(int day, Calendar time) {	
    	List times = getTimes(day);
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	sdf.setTimeZone(time.getTimeZone());
    	String t = sdf.format(time.getTime());
    	
    	if (times == null) {
    		return false;
    	}
    	
    	Iterator i = times.iterator();
    	while(i.hasNext()) {
    		OpenPeriod op = (OpenPeriod)i.next();
    		
    		if (op.getClose().equals(t)) {
    			return true;
    		}
    	}
    	
    	return false;
    } // isClosingTime()
    
    /**
     * Builds a single row of SQL literals. Every day column starts as the text NULL, and each
     * stored day is replaced by its first period in quotes, such as '09:00'.
     */
    List getDBListing() {
    	List l = new ArrayList();
    	Map  m = new HashMap();
    	l.add(m);
    	
    	Iterator io = openVals.keySet().iterator();
    	while(io.hasNext()) {
    		m.put(io.next(), "NULL");
    	}
    	
    	Iterator ic = closeVals.keySet().iterator();
    	while(ic.hasNext()) {
    		m.put(ic.next(), "NULL");
    	}
    	
    	Iterator i = myPeriods.keySet().iterator();
    	while (i.hasNext()) {
    		Integer dayInt = (Integer)i.next();
    		OpenPeriod op  = (OpenPeriod)((List)myPeriods.get(dayInt)).get(0);
    		
    		m.put(openCols.get(dayInt),  "'" + op.getOpen()  + "'");
    		m.put(closeCols.get(dayInt), "'" + op.getClose() + "'");
    	}
    	
    	if (m.size() == 0) {
    		m.put(openList.get(0),"NULL");
    	}
    	
    	return l;
    }
    
    public void addDBListing(ResultSet set) throws SQLException {
    	Iterator o = openList.iterator();
    	Iterator c = closeList.iterator();
    	
    	// A day is added only when both its open and close columns are non-null.
    	while (o.hasNext() && c.hasNext()) {
    		String oname = (String)o.next();
    		String cname = (String)c.next();
    		
    		String otime = set.getString(oname);
    		String ctime = set.getString(cname);
    		
    		if (otime != null && ctime != null) {
    			addOpen(((Integer)openVals.get(oname)).intValue(), otime, ctime);
    		}
    	}		
    }
    
    /**
     * Inserts the hours into the store hours table.
     */
    public void insert(Context cxt) throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        try {
            conn = InowDBUtil.getConnection(cxt);

            String vis = cxt.getVisibility(); //TODO add time stamp
            String inStr = new String();
            String colStr = new String();
            String valStr = new String();
            List params = new ArrayList();
            
            // The columns and params grow in step. Each ? in valStr matches the param at the same
            // position, and setString below is 1-based.
            colStr = " VISIBILITY, STORE_ID ";
            valStr = "?, ?";
            params.add(vis);
            params.add(myStoreId.toString());

            
            // Only days present in myPeriods get columns. Days that are absent are left out of the
            // insert completely.
            Iterator keys = myPeriods.keySet().iterator();
            while(keys.hasNext()) {
            	String open  = new String("NULL");
            	String close = new String("NULL");
            	
            	Integer day   = (Integer)keys.next();
            	List hoursList = (List)myPeriods.get(day);
            	
            	if (hoursList != null) {
	            	OpenPeriod hours = (OpenPeriod)hoursList.get(0);
	            	open  = hours.getOpen();
	            	close = hours.getClose();
            	}
            	
            	colStr += ", " + openCols.get(day) + ", " + closeCols.get(day);
            	valStr += ", ?, ?";
            	params.add(open);
            	params.add(close);
            }
            
            inStr = "insert into STORE_HOURS ( " + colStr + ")" +
                    " values ( " + valStr + ")";
            
            stmt = conn.prepareStatement(inStr);
            try {
                // All values are bound as strings, including the store id and visibility.
                for (int n = 0; n < params.size(); n++) {
                    stmt.setString(n + 1, (String)params.get(n));
                }
                stmt.executeUpdate();
            } finally {
                stmt.close();
            }
            
        } finally {
            try { conn.close(); } catch (Exception exp) {}
        }        
    }


     /**
     *  Retrieves the StoreHour information from the database with the specific store id
     *  and constructs a StoreHours object from the first matching row.
     * 
     * @return StoreHours retrieved with the specific id, or null if none was found
     * @throws SQLException if there is a persistence problem
     */
    public static StoreHours retrieve(ID id, Context cxt, Transaction t) 
    	throws SQLException, TransactionException 
    {

        StoreHours     hours = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        //TODO Need to add visibility
        Iterator     keys      = openCols.keySet().iterator();

        
        try {
            // The connection belongs to the Transaction, so only the statement is closed below.
            conn = t.getConnection();

            cxt.getVisibility();
           
            String inStr = new String();
            inStr = "select * from STORE_HOURS where store_id = ?";
            stmt = conn.prepareStatement(inStr);
            stmt.setString(1, id.toString());
            
            ResultSet res = stmt.executeQuery();

            // Only the first matching row is used. With no row, null is returned rather than an
            // empty StoreHours.
            if (res.next()) {
            	String open      = new String();
            	String close     = new String();
        	    hours = new StoreHours(id);

            	while(keys.hasNext()) {
            	    Integer day = (Integer)keys.next();

            	    open  = res.getString((String)openCols.get(day));
            	    close = res.getString((String)closeCols.get(day));
            	    
            	    // A day with either column null stays out of myPeriods, so isOpenNow treats it
            	    // as closed.
            	    if (open != null && close != null) {
	            	    OpenPeriod per = new OpenPeriod(open, close);
	            	    List periodList = new ArrayList();
	            	    periodList.add(per);
	            	    hours.myPeriods.put(day, periodList);
            	    }
            	}

            } // if found
            
            return hours;
        }
        finally {
        	if (stmt != null) {
                try { stmt.close(); } catch (Exception exp) {}
        	}
		}
    }

	/**
     * Deletes this Store Hour from the store hours table
     */
    public void delete(Context cxt) throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        try {
            conn = InowDBUtil.getConnection(cxt);

            cxt.getVisibility();
            
            String inStr = new String();
            inStr = "delete from STORE_HOURS where " +
                    "store_id = ?";
            
            stmt = conn.prepareStatement(inStr);
            try {
                stmt.setString(1, myStoreId.toString());
                stmt.executeUpdate();
            } finally {
                stmt.close();
            }
            
        } finally {
            try { conn.close(); } catch (Exception exp) {}
        }
    }

    /**
     * Updates the Store Hours and inserts the updated information into 
     * the store hours table
     */
    public void update(Context cxt) throws SQLException {
        // The stored hours are read first, so that a failing insert can put them back.
        StoreHours old;
        Connection conn = InowDBUtil.getConnection(cxt);
        try {
            old = retrieve(myStoreId, cxt, new Transaction(conn));
        } catch (TransactionException te) {
            throw new SQLException(te.toString());
        } finally {
            conn.close();
        }
        // Delete comes first, so that the insert leaves one row per store id. This matters because
        // retrieve reads only the first row.
        delete(cxt);
        try {
            insert(cxt);
        } catch (SQLException se) {
            if (old != null) old.insert(cxt);
            throw se;
        }
    } // update()

}
