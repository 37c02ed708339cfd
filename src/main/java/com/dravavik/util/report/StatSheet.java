package com.dravavik.util.report;

/**
 * represents a set of StatEntries associated with a single StatLog
 * configuration in report.cfg.  the difference between a StatEntry
 * and a StatSheet is small, for ease of use, chiefly supplying spawn
 * methods.
 *
 */
public class StatSheet extends CompositeEntry
{
    private String name;

    /**
     * creates and initializes a StatSheet from the stat log configuration
     * specified by <code>name<code>.
     *
     * @param name the name of the StatLog in the configuration file
     * @throws ReportInitException if there is a problem with the report.cfg
     *         configuration file
     * @throws UnknownLogException if <code>name<code> does not match any
     *         defined stat log configurations
     */
    public StatSheet(String name) throws ReportInitException, UnknownLogException
    {
	super( ReportManager.getInstance().getStatLog(name) );
	this.name = name;
    }
    
    /**
     * creates a new entry (a StatEntry) in this StatSheet.
     *
     * @return the new StatEntry
     */
    public StatEntry nextEntry()
    {
	// The cast relies on createEntry always producing a StatEntry.
	return (StatEntry) newEntry();
    }

    public String getName()
    {
        return name;
    }
    
    /**
     * The checked exceptions are wrapped as runtime ones because this sheet's name was already
     * resolved when the sheet was built.
     */
    LogEntry createEntry() 
    {
	try {
	    return new StatEntry(name, this);
	} catch (ReportInitException e) {
	    throw new ReportRunException("program error: stat sheet's report manager " +
		"is invalid for entry");
	} catch (UnknownLogException e) {
	    throw new ReportRunException("program error: stat sheet's log's name '" + 
	    name + "' is unknown for entry");
	}
    }
}
