package com.dravavik.util.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * represents a quasi-spreadsheet of data.
 * This data is a set of column fields, the values of which are represented
 * as rows of an output.  Values can be either user-entered or explicitly-
 * coded.
 *
 */
class StatLog extends Log
{
    private String delimiter = "\t"; // default delimiter is <TAB>
    private List fields;             // ordered list of StatFields to log
 
    public StatLog()
    {
	fields = new ArrayList();
    }

    public StatLog(String delim)
    {
	delimiter = delim;
	fields = new ArrayList();
    }
    
    public String getDelimiter()
    {
	return delimiter;
    }

    public void addField(StatField fld)
    {
	fields.add(fld);
    }

    /**
     * Linear scan that returns the first field with a matching name, so a duplicate name later in
     * the list can never be set.
     */
    public int getPosition(String name) throws UnknownFieldException
    {
	int i = 0;
	Iterator it = fields.iterator();
	while (it.hasNext()) 
	{
	    StatField fld = (StatField) it.next();
	    if ( fld.getName().equals(name) )
		return i;
	    i++;
	}
	throw new UnknownFieldException("field name '" + name + "' is unknown by stat log " +
	    "(check report.cfg?)");
    }
    
    public String getName(int pos)
    {
	StatField sf = (StatField) fields.get(pos);
	return sf.getName();
    }

    /**
     * pos must come from getPosition; an out-of-range position throws IndexOutOfBoundsException.
     */
    public String getRealValue(int pos, String val) throws InvalidStatValueException
    {
        return ( (StatField) fields.get(pos) ).getRealValue(val);
    }

    public int size()
    {
	return fields.size();
    }
}
