package com.dravavik.util.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * represents a system statistic entry.  this is similar to the notion
 * of an Excel spreadsheet: each entry is a single row potentially
 * part of a log file, that is arranged as a set of columns, the values
 * of which can be arbitrarily entered & checked for correctness.
 * <p>
 * The column names, delimiters, behaviors, and output method are
 * controlled by the StatLog configuration in report.cfg.
 *
 */
public class StatEntry extends LogEntry
{
    private SortedMap values;
    
    /**
     * constructs and initializes a StatEntry based on the settings 
     * under <code>name<code> in the ReportManager in use.
     *
     * @param name the name which identifies this StatEntry to the ReportManager
     * @throws ReportInitException if there is a problem creating the instance 
     *         of the ReportManager
     * @throws UnknownLogException if <code>name<code> does not match any available
     *         logs for which a StatEntry can be constructed.
     */ 
    public StatEntry(String name) throws ReportInitException, UnknownLogException
    {
	// This builds its own StatSheet and registers itself, whereas the package constructor leaves
	// registration to the sheet.
	super( ReportManager.getInstance().getStatLog(name), new StatSheet(name) );
	values = new TreeMap();
	getComposite().addEntry(this);
    }

    StatEntry(String name, StatSheet sheet) throws ReportInitException, UnknownLogException
    {
	super ( ReportManager.getInstance().getStatLog(name), sheet );
	values = new TreeMap();
    }
    
    /**
     * returns the number of values in this StatEntry.
     *
     * @return the number of values in this StatEntry.
     */
    public int size()
    {
	return ((StatLog)getLog()).size();
    }
    
    /**
     * sets the value of the attribute <code>name<code> to <code>val<code>.
     * The realvalue of <code>val<code> is determined by the behavior
     * assigned to <code>name<code> by its StatLog settings.
     *
     * @param name the name of the field to set
     * @param val the value to assign to <code>name<code>
     * @throws InvalidStatValueException if a passed value is determined to
     *         be an invalid encoding for the field it is passed
     * @throws UnknownFieldException if one of the specified field names
     *         does not match any fields belonging to the associated StatLog.
     */
    public void setValue(String name, String val) 
        throws InvalidStatValueException, UnknownFieldException
    {
	StatLog slog = (StatLog) getLog();
	int pos = slog.getPosition(name);
	// Values are keyed by column position, so setting the same field twice keeps only the last
	// value.
	values.put( new Integer(pos), slog.getRealValue(pos, val) );
    }
    
    /**
     * returns the StatSheet on which this StatEntry is registered.
     * this is to facilitate shorthand notation for starting a new
     * entry on the same log.
     *
     * @return the StatSheet
     */
    public StatSheet getSheet()
    {
	return (StatSheet) getComposite();
    }
    
    /**
     * Every column must be set, or the method throws BadEntryStateException naming all the missing
     * fields in column order. Text is only appended until the first missing field, since the
     * output is discarded in that case.
     */
    Output createOutput()
    {
	StringBuffer outstr = new StringBuffer();
	List bads = new ArrayList();

        
        StatLog slog = (StatLog) getLog();
	int logsize = size();
	for (int i = 0; i < logsize; i++) {
	    String val = (String) values.get(new Integer(i));
	    // locator-search entries may leave USER_INPUT_ADDRESS unset
	    if (val == null && bads.size() == 0 &&
                getSheet().getName() != null &&
                getSheet().getName().equals("locator-search") &&
                slog.getName(i).equals("USER_INPUT_ADDRESS")) 
            {
                    val = ""; 
            }
	    if (val == null)
                bads.add(slog.getName(i));
	    else if (bads.size() == 0) { 
		outstr.append(val);
		// With three columns the output reads a<d>b<d>c, with no trailing delimiter.
		if (i < logsize-1)        	 // only do delims *between* items
		    outstr.append( slog.getDelimiter() );
	    }
	}
	if (bads.size() > 0) {
	    StringBuffer badstr = new StringBuffer("missing value for the fields: ");
	    Iterator i = bads.iterator();
	    while ( i.hasNext() ) {
		String bad = (String) i.next();
		badstr.append( bad );
		if ( i.hasNext() )
		    badstr.append( ", " );
	    }
	    throw new BadEntryStateException( badstr.toString() );
	}
	return new Output(outstr.toString());
    }
}
