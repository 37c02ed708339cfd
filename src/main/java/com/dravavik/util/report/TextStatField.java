package com.dravavik.util.report;

/**
 * represents a StatField whose value is entered as verbatim (but tab-
 * protected) text by a user.
 *
 */
class TextStatField extends StatField
{	
    public TextStatField(String name, StatLog itemLog)
    {
	super(name, itemLog);
    }
    
    public String getRealValue(String val) throws InvalidStatValueException
    {
	if (val == null)
	    return "";
	else {
	    // first trim
	    val = val.trim();
	    // "\r\n" is handled first so that it becomes a single literal \n rather than leaving a
	    // stray \r. The replacement "\\\\n" yields a backslash followed by n.
	    val = val.replaceAll("\r\n", "\\\\n");
	    val = val.replaceAll("\n", "\\\\n");
	    // Delimiters inside the value become spaces, so the value cannot split into extra columns;
	    // a null value gives an empty column.
	    val = val.replace(log.getDelimiter(), " "); 
	    return val;
	}
    }
}
